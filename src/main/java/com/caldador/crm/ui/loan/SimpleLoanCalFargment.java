/*
 * Computes a single loan from an amount, a term picked in years and a yearly rate, then opens a
 * detail screen with the result. onInitData wires the calculate button and the two
 * repayment-method buttons to onClick, caps the rate field, fills the term spinner and, based on
 * the REQ_TYPE argument, labels and prefills the rate. The fields month and loanMethod are shared
 * state set by the spinner and the method buttons. They are read when onClick validates input and
 * passes it to doCal, which subclasses override.
 */
package com.caldador.crm.ui.loan;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.caldador.core.BaseFragment;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.listener.BaseTextWatcher;
import com.caldador.crm.model.LoanModel;
import com.caldador.crm.ui.callke.LoanUtil;
import com.caldador.crm.ui.util.CommonViewUtil;
import com.caldador.crm.util.CommonUtils;

import net.tsz.afinal.core.Arrays;

/**
 * 贷款计算器
 */
public class SimpleLoanCalFargment extends BaseFragment implements View.OnClickListener{
	protected EditText et_original_money,et_rate;
	protected Spinner spLoanYears;
	protected TextView btnEC,btnCPM;
	protected int type;
	/**
	 * 1 selects the btn_cpm method and 0 the btn_ec one; doCal passes loanMethod == 1 to LoanModel
	 * as a boolean.
	 */
	protected int loanMethod=1; //默认为btn_cpm对应的还款方式
	/**
	 * Months as text, computed as (position+1)*12 from the term spinner; it stays "12" only until
	 * the spinner reports a selection.
	 */
	protected String month="12";
	/**
	 * These default rates are placed as text into et_rate, for the business and common types only.
	 */
	protected String defBusinessRate="6.15";
	protected String defCommonRate="4.25";
	
	@Override
	public int createViewById() {
		return R.layout.frag_simple_cal;
	}

	@Override
	public void onInitView() {
		et_original_money=(EditText) findViewById(R.id.et_original_money);
		et_rate=(EditText) findViewById(R.id.et_rate);
		spLoanYears=(Spinner) findViewById(R.id.sp_loan_years);
		btnEC=(TextView) findViewById(R.id.btn_ec);
		btnCPM=(TextView) findViewById(R.id.btn_cpm);
	}
	
	@Override
	public void onInitData() {
		findViewById(R.id.btn_cal).setOnClickListener(this);
		btnCPM.setOnClickListener(this);
		btnEC.setOnClickListener(this);
		setEtWatcher();//设置输入框监听
		//1,初始化spinner
		spLoanYears.setAdapter(new SpAdapter());
		spLoanYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					month=(position+1)*12+"";
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// Set after the listener is attached, so the listener can turn index 19 into month "240".
		spLoanYears.setSelection(19);
		// getArguments() must be non-null; the activity supplies a Bundle carrying REQ_TYPE to
		// each of its three fragments.
		type=getArguments().getInt(LoanCalcActivity.REQ_TYPE);
		switch (type) {
		case LoanCalcActivity.TYPE_BUSINESS:
			((TextView) findViewById(R.id.tv_loan_type)).setText("商业贷款利率");
			et_rate.setText(defBusinessRate);
			break;
		case LoanCalcActivity.TYPE_COMM:
			((TextView) findViewById(R.id.tv_loan_type)).setText("公积金贷款利率");
			et_rate.setText(defCommonRate);
			break;
		// TYPE_MIX lands here, leaving the rate label and field as the layout defines them.
		default:
			break;
		}
	}
	
	/**
	 * 修改还款方式
	 * @param view
	 */
	protected void changeLoanType(View view){
		// Works as a radio pair: the chosen button gets the selected icon, the other the normal
		// one, and loanMethod records the choice; any other id changes nothing.
		if (view.getId() == R.id.btn_ec) {
			CommonUtils.setDrawableLeft(getActivity(), R.drawable.ic_radio_sel, btnEC);
			CommonUtils.setDrawableLeft(getActivity(), R.drawable.ic_radio_nor, btnCPM);
			loanMethod = 0;
		} else if (view.getId() == R.id.btn_cpm) {
			CommonUtils.setDrawableLeft(getActivity(), R.drawable.ic_radio_sel, btnCPM);
			CommonUtils.setDrawableLeft(getActivity(), R.drawable.ic_radio_nor, btnEC);
			loanMethod = 1;
		}
	}
	
	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cpm:
			changeLoanType(v);
			break;
		case R.id.btn_ec:
			changeLoanType(v);
			break;
		case R.id.btn_cal:
			String originalMoney=et_original_money.getText().toString().trim();
			String rate=	et_rate.getText().toString().trim();
			// Empty input, a lone "." or a value that parses to zero is rejected with a toast,
			// checked in that order so parseDouble never sees empty or "." text.
			if(TextUtils.isEmpty(originalMoney) || originalMoney.equals(".") || Double.parseDouble(originalMoney)==0){
				showToast("请输入贷款总额");
			}else if(TextUtils.isEmpty(rate) || rate.equals(".") || Double.parseDouble(rate)==0){
				showToast("请输入贷款利率");
			}else{
				doCal(originalMoney,rate);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 计算贷款并打开明细
	 * @param monty 总额
	 * @param rate 利率
	 */
	protected void doCal(String monty,String rate) {
		// A null model from LoanUtil means no screen opens and no message is shown.
		LoanModel model=LoanUtil.calculateLoan(new LoanModel(monty, month, rate, loanMethod == 1));
		if(model!=null){
			Intent intent=new Intent(getActivity(), LoanDetailActivity.class);
			intent.putExtra(LoanDetailActivity.ARG_DATA, model);
			startActivity(intent);
		}
	}
	
	protected void setEtWatcher() {
		et_rate.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String text=s.toString().trim();
				// Caps the rate at 100 by dropping the last character once the value exceeds it:
				// "99" followed by "5" gives "995", which is cut back to "99", and the cursor then
				// moves to the end.
				if(!TextUtils.isEmpty(text) && !text.equals(".") && Double.parseDouble(text)>100){
					et_rate.setText(text.substring(0, s.length()-1));
					et_rate.setSelection(et_rate.getText().toString().length());
				}
			}
		});
	}
	
	/**
	 * Adapter for the term spinners; the no-argument form loads R.array.loan_years, the other form
	 * any string array by resource id.
	 */
	class SpAdapter extends BaseListAdapter<String>{
		public SpAdapter() {
			super(getActivity());
			addAll(Arrays.asList(getResources().getStringArray(R.array.loan_years)));
		}
		public SpAdapter(int id){
			super(getActivity());
			addAll(Arrays.asList(getResources().getStringArray(id)));
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return CommonViewUtil.createSpinnerItem(context, list.get(position));
		}
		
	}

}
