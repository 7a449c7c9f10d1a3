package com.caldador.crm.adapter;

import android.content.Context;

import com.caldador.crm.model.LoanModel;

/**
 * 组合贷款还款明细：每月为商业贷款与公积金贷款两部分之和
 */
public class LoanReturnListMixAdapter extends LoanReturnListAdapter {

	public LoanReturnListMixAdapter(Context context, LoanModel business, LoanModel common) {
		super(context);
		double[][] a = getRows(business);
		double[][] b = getRows(common);
		if (a.length < b.length) {
			double[][] t = a;
			a = b;
			b = t;
		}
		years = (a.length == business.getReturnList().size() ? business : common).getReturnList();
		rows = new double[a.length][3];
		for (int i = 0; i < a.length; i++) {
			for (int j = 0; j < 3; j++) {
				rows[i][j] = a[i][j] + (i < b.length ? b[i][j] : 0);
			}
		}
	}
}
