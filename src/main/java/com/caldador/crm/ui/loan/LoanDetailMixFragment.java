/*
 * Shows the detail of a combined loan made of a business part and a common part. Both LoanModels
 * come from the fragment arguments. initText fills a header view with each part's principal,
 * repayment and interest and their sums. A LoanReturnListMixAdapter built from both models fills
 * the sticky-header list below the header.
 */
package com.caldador.crm.ui.loan;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caldador.core.BaseFragment;
import com.caldador.core.view.pinned.StickyListHeadersListView;
import com.caldador.crm.R;
import com.caldador.crm.adapter.LoanReturnListMixAdapter;
import com.caldador.crm.model.LoanModel;
import com.caldador.crm.util.CommonUtils;

/**
 * 贷款明细mix版本
 */
public class LoanDetailMixFragment extends BaseFragment{

	/**
	 * Read from key "data", with commonModel read from "data_mix", matching the keys
	 * LoanDetailActivity uses.
	 */
	private LoanModel businessModel;
	private LoanModel commonModel;
	private StickyListHeadersListView listview;
	private View headerView;
	@Override
	public int createViewById() {
		return R.layout.frag_loan_detail_mix;
	}

	@Override
	public void onInitView() {
		listview=(StickyListHeadersListView) findViewById(R.id.lv_return_list_mix);
	}

	@Override
	public void onInitData() {
		headerView=LayoutInflater.from(getActivity()).inflate(R.layout.layout_loan_detail_list_header, null);
		businessModel=(LoanModel) getArguments().getSerializable("data");
		commonModel=(LoanModel) getArguments().getSerializable("data_mix");
		// initText looks up its views inside headerView, so it must run after the inflation above,
		// and both models must be non-null.
		initText();
		listview.addHeaderView(headerView);
		listview.setAdapter(new LoanReturnListMixAdapter(getActivity(), businessModel,commonModel));
	}
	
	/**
	 * The period count is the larger month count of the two parts, so 240 and 360 give 360.
	 * Principals are shown without division, unlike repayment and interest.
	 */
	private void initText() {
		String busniessOriginMoney=businessModel.getOrignalMoney();
		String commonOriginMoney=commonModel.getOrignalMoney();
		((TextView) headerView.findViewById(R.id.tv_busniessOriginMoney)).setText(CommonUtils.formatNum(Float.parseFloat(busniessOriginMoney))+"万");
		((TextView) headerView.findViewById(R.id.tv_commonOriginMoney)).setText(CommonUtils.formatNum(Float.parseFloat(commonOriginMoney))+"万");
		((TextView) headerView.findViewById(R.id.tv_totalMoney)).setText(CommonUtils.formatNum(Float.parseFloat(busniessOriginMoney)+Float.parseFloat(commonOriginMoney))+"万");
		((TextView) headerView.findViewById(R.id.tv_busniessPayMoney)).setText(getNum(businessModel.isCPM() ? businessModel.getTotalMoney()[1] : businessModel.getTotalMoney()[0]));
		((TextView) headerView.findViewById(R.id.tv_commonPayMoney)).setText(getNum(commonModel.isCPM() ? commonModel.getTotalMoney()[1] : commonModel.getTotalMoney()[0]));
		// isCPM selects index 1 of the totals arrays and otherwise index 0, as in the single-loan
		// screen.
		String businessInterest=businessModel.isCPM() ? businessModel.getTotalInterest()[1] : businessModel.getTotalInterest()[0];
		((TextView) headerView.findViewById(R.id.tv_businessInterest)).setText(getNum(businessInterest));
		// Both interest strings are kept for the total. For example, 300000 and 100000 sum to
		// 400000, formatNum turns that into a string, and getNum must parse it again to show 40万.
		String commonInterest=commonModel.isCPM() ? commonModel.getTotalInterest()[1] : commonModel.getTotalInterest()[0];
		((TextView) headerView.findViewById(R.id.tv_commonInterest)).setText(getNum(commonInterest));
		((TextView) headerView.findViewById(R.id.tv_totalInterest)).setText(getNum(CommonUtils.formatNum(Float.parseFloat(businessInterest)+Float.parseFloat(commonInterest))));
		((TextView) headerView.findViewById(R.id.tv_perMonthPay)).setText(String.format(getResources().getString(R.string.per_month_pay), Math.max(Integer.parseInt(businessModel.getMonth()), Integer.parseInt(commonModel.getMonth()))));
	}

	/**
	 * Divides a raw amount by 10000 to show it in units of 万.
	 */
	private String getNum(String money){
		return CommonUtils.formatNum(Float.parseFloat(money)/10000)+"万";
	}
	
}
