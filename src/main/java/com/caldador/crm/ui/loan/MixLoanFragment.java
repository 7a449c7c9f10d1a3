/*
 * Extends the single loan calculator with a second amount, term and rate for the common-fund part
 * of a mixed loan. The inherited fields carry the business part. The base class calls doCal only
 * after those two inputs pass validation. doCal checks the common-fund inputs itself and opens the
 * detail screen with both computed models only when each part yields a result.
 */
package com.caldador.crm.ui.loan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.caldador.crm.R;
import com.caldador.crm.model.LoanModel;
import com.caldador.crm.ui.callke.LoanUtil;

public class MixLoanFragment extends SimpleLoanCalFargment{

	private EditText et_original_money_common;
	private Spinner sp_loan_years_common;
	private EditText et_rate_common;
	/**
	 * Months for the common-fund part, as text, written only by its own spinner listener and kept
	 * separate from the inherited month.
	 */
	private String commonMonth;
	@Override
	public int createViewById() {
		return R.layout.frag_loan_mix;
	}
	@Override
	public void onInitView() {
		super.onInitView();
		et_original_money_common=(EditText) findViewById(R.id.et_original_money_common);
		sp_loan_years_common=(Spinner) findViewById(R.id.sp_loan_years_common);
		et_rate_common=(EditText) findViewById(R.id.et_rate_common);
	}
	@Override
	public void onInitData() {
		super.onInitData();
		sp_loan_years_common.setAdapter(new SpAdapter(R.array.loan_years));
		// Same default index as the business spinner; index 19 becomes (19+1)*12 = "240" months
		// once the listener sees it.
		sp_loan_years_common.setSelection(19);
		sp_loan_years_common.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				commonMonth=(position+1)*12+"";
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	 
	@Override
	protected void doCal(String originalMoney, String rate) {
		// The business part is computed before the common-fund inputs are checked, so it runs even
		// when those turn out invalid.
		LoanModel businessModel=LoanUtil.calculateLoan(new LoanModel(originalMoney, month, rate, loanMethod == 1));
		String originalMoneyCommon=et_original_money_common.getText().toString().trim();
		String rateCommon=et_rate_common.getText().toString().trim();
		LoanModel commonModel=null;
		// Same order of checks as the base onClick, so parseDouble never sees empty or "." text.
		if(TextUtils.isEmpty(originalMoneyCommon) || originalMoneyCommon.equals(".") || Double.parseDouble(originalMoneyCommon)==0){
			showToast("请输入公积金贷款总额");
		}else if(TextUtils.isEmpty(rateCommon) || rateCommon.equals(".") || Double.parseDouble(rateCommon)==0){
			showToast("请输入公积金贷款利率");
		}else{
			commonModel=LoanUtil.calculateLoan(new LoanModel(originalMoneyCommon, commonMonth, rateCommon, loanMethod == 1));
		}
		// If either model is null, no screen opens; an invalid common-fund input has already shown
		// a toast.
		if(businessModel!=null && commonModel!=null){
			Intent intent=new Intent(getActivity(), LoanDetailActivity.class);
			intent.putExtra(LoanDetailActivity.ARG_DATA, businessModel);
			intent.putExtra(LoanDetailActivity.ARG_DATA_MIX, commonModel);
			startActivity(intent);
		}
	}
}
