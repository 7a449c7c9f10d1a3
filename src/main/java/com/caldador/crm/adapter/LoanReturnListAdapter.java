/*
 * Repayment schedule adapter grouped by year under sticky headers. getRows turns a LoanModel's
 * monthly payment list into per-month payment, principal and interest triples. The view methods
 * index that table by position. The headers read the year from the same position in years.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldador.core.view.pinned.SortModel;
import com.caldador.core.view.pinned.StickyListHeadersAdapter;
import com.caldador.crm.R;
import com.caldador.crm.model.LoanModel;

import java.util.List;

/**
 * 还款明细：按年分组，每月一行（期数、月供、本金、利息）
 */
public class LoanReturnListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	protected Context context;
	protected List<SortModel> years;//分组（年）取自较长的还款列表
	protected double[][] rows;//每月 {月供, 本金, 利息}

	public LoanReturnListAdapter(Context context, LoanModel model) {
		this.context = context;
		this.years = model.getReturnList();
		this.rows = getRows(model);
	}

	/**
	 * Leaves years and rows null, so a subclass must set both before the list asks for rows.
	 */
	protected LoanReturnListAdapter(Context context) {
		this.context = context;
	}

	/** 每月的月供、本金、利息；等额本金本金不变，等额本息按剩余本金计息，末期还清 */
	public static double[][] getRows(LoanModel model) {
		List<SortModel> list = model.getReturnList();
		// The amount is scaled by 10000 and the annual percent rate becomes a monthly fraction;
		// for example, 4.9 gives about 0.004083.
		double left = Double.parseDouble(model.getOrignalMoney()) * 10000;
		double monthRate = Double.parseDouble(model.getRate()) / 100 / 12;
		// Fixed monthly principal, used by the non-CPM branch.
		double principal = left / list.size();
		double[][] rows = new double[list.size()][];
		for (int i = 0; i < rows.length; i++) {
			// The monthly payment is parsed from the SortModel name.
			double pay = Double.parseDouble(list.get(i).getName());
			if (i == rows.length - 1) {
				principal = left;//末期还清剩余本金（月供取整到分带来的差额）
			} else if (model.isCPM()) {
				// Principal is the payment minus interest on the remaining balance; for example, a
				// balance of 1,000,000 at 0.004 owes 4000 interest, so a payment of 5000 repays
				// 1000.
				principal = pay - left * monthRate;
			}
			left -= principal;
			// Interest is whatever part of the payment is not principal.
			rows[i] = new double[]{pay, principal, pay - principal};
		}
		return rows;
	}

	@Override
	public int getCount() {
		return rows.length;
	}

	@Override
	public Object getItem(int position) {
		return rows[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_loan_return, null);
		}
		double[] row = rows[position];
		((TextView) convertView.findViewById(R.id.tv_month)).setText((position + 1) + "期");
		((TextView) convertView.findViewById(R.id.tv_pay)).setText(String.format("%.2f", row[0]));
		((TextView) convertView.findViewById(R.id.tv_principal)).setText(String.format("%.2f", row[1]));
		((TextView) convertView.findViewById(R.id.tv_interest)).setText(String.format("%.2f", row[2]));
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_loan_header, null);
		}
		((TextView) convertView.findViewById(R.id.tv_year)).setText("第" + getHeaderId(position) + "年");
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The year is parsed from the entry at the same position, so years needs at least as many
		// entries as rows.
		return Long.parseLong(years.get(position).getFirstLetter());
	}
}
