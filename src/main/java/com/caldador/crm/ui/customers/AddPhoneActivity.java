package com.caldador.crm.ui.customers;

import android.os.Bundle;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.model.CusDetailModel;

/**
 * 新增电话
 * 
 */
public class AddPhoneActivity extends BaseActivity {
	public static final String ARG_MODEL = "model";
	private CusDetailModel detailModel;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cus_add_phone);
	}

	@Override
	protected void onInitView() {
	}

	@Override
	protected void onInitData() {
		detailModel = (CusDetailModel) getIntent().getSerializableExtra(ARG_MODEL);
		topbar.getRightView().setText(getResources().getString(R.string.complete));
	}

}
