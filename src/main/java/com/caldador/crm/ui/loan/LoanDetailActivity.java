/*
 * Hosts the loan detail screen. It reads one or two LoanModel extras from the launching intent and
 * puts either the single-loan fragment or the mixed two-loan fragment into its container.
 */
package com.caldador.crm.ui.loan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.model.LoanModel;

public class LoanDetailActivity extends BaseActivity{
	public static final String ARG_DATA="data";
	public static final String ARG_DATA_MIX="data_mix";
	private LoanModel model;
	@Override
	protected void onInitView() {
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_loan_detail);
	}

	private LoanModel commonModel;
	@Override
	protected void onInitData() {
		model=(LoanModel) getIntent().getSerializableExtra(ARG_DATA);
		commonModel= (LoanModel) getIntent().getSerializableExtra(ARG_DATA_MIX);
		Bundle bundle=new Bundle();
		// Only a model with no mixed counterpart gets LoanDealilFragment. Every other case,
		// including a missing model, gets LoanDetailMixFragment with both extras.
		if(model!=null && commonModel==null){
			bundle.putSerializable(ARG_DATA, model);
			switchFrag(LoanDealilFragment.getInstance(LoanDealilFragment.class,bundle));
		}else{
			bundle.putSerializable(ARG_DATA, model);
			bundle.putSerializable(ARG_DATA_MIX, commonModel);
			switchFrag(LoanDealilFragment.getInstance(LoanDetailMixFragment.class,bundle));
		}
	}
	
	private void switchFrag(Fragment farg) {
		FragmentTransaction trans=getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.layout_loan_detail_container, farg);
		// commitAllowingStateLoss lets the replace go through even after the activity state was
		// saved, but then the change may not survive a restore.
		trans.commitAllowingStateLoss();
	}

}
