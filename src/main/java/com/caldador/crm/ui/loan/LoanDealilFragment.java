/*
 * Shows the detail of a single loan. It reads a LoanModel from the fragment arguments, writes its
 * repayment, principal and interest totals into text views, and gives the same model to a
 * LoanReturnListAdapter that fills the sticky-header repayment list.
 */
package com.caldador.crm.ui.loan;

import android.widget.TextView;

import com.caldador.core.BaseFragment;
import com.caldador.core.view.pinned.StickyListHeadersListView;
import com.caldador.crm.R;
import com.caldador.crm.adapter.LoanReturnListAdapter;
import com.caldador.crm.model.LoanModel;
import com.caldador.crm.util.CommonUtils;

/**
 * 贷款明细
 */
public class LoanDealilFragment extends BaseFragment{

	private LoanModel model;
	private StickyListHeadersListView listview;
	@Override
	public int createViewById() {
		return R.layout.frag_loan_detail;
	}

	@Override
	public void onInitView() {
		listview=(StickyListHeadersListView) findViewById(R.id.lv_return_list);
	}

	@Override
	public void onInitData() {
		// The key "data" matches LoanDetailActivity.ARG_DATA.
		model=(LoanModel) getArguments().getSerializable("data");
		initText();
		listview.setAdapter(new LoanReturnListAdapter(getActivity(), model));
	}
	
	private void initText() {
		if(model==null){
			return;
		}
		((TextView) findViewById(R.id.tv_pay_total)).setText(getNum(model.isCPM() ? model.getTotalMoney()[1] : model.getTotalMoney()[0]));
		((TextView) findViewById(R.id.tv_loan_total)).setText(CommonUtils.formatNum(Float.parseFloat(model.getOrignalMoney())) + "万");
		((TextView) findViewById(R.id.tv_intrest_total)).setText(getNum(model.isCPM() ? model.getTotalInterest()[1] : model.getTotalInterest()[0]));
		((TextView) findViewById(R.id.tv_per_month_pay)).setText(String.format(getResources().getString(R.string.per_month_pay), model.getReturnList().size()));
	}

	/**
	 * Raw amounts are shown in units of ten thousand, so "1250000" becomes 125 before formatting
	 * and then gets 万 appended. The principal skips this step and is shown as given.
	 */
	private String getNum(String money) {
		return CommonUtils.formatNum(Float.parseFloat(money)/10000) + "万";
	}

}
