/*
 * Combined schedule: builds both loans' tables, then sums them month by month.
 */
package com.caldador.crm.adapter;

import android.content.Context;

import com.caldador.crm.model.LoanModel;

/**
 * 组合贷款还款明细：每月为商业贷款与公积金贷款两部分之和
 */
public class LoanReturnListMixAdapter extends LoanReturnListAdapter {

	public LoanReturnListMixAdapter(Context context, LoanModel business, LoanModel common) {
		super(context);
		double[][] longer = getRows(business);
		double[][] shorter = getRows(common);
		if (longer.length < shorter.length) {
			double[][] t = longer;
			longer = shorter;
			shorter = t;
		}
		// Year headers come from the loan whose list matches the longer length, and business is
		// checked first when the lengths tie.
		years = (longer.length == business.getReturnList().size() ? business : common).getReturnList();
		rows = new double[longer.length][3];
		for (int i = 0; i < longer.length; i++) {
			for (int j = 0; j < 3; j++) {
				// After the shorter loan ends, only the longer loan's amounts remain.
				rows[i][j] = longer[i][j] + (i < shorter.length ? shorter[i][j] : 0);
			}
		}
	}
}
