/*
 * Collects extra phone numbers for the customer model passed under ARG_MODEL. The top bar's
 * complete action merges the entries from AddPhoneLayout into that model and returns it to the
 * caller with RESULT_OK.
 */
package com.caldador.crm.ui.customers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.model.CusDetailModel;
import com.caldador.crm.ui.view.AddPhoneLayout;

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
		topbar.setRightText(getResources().getString(R.string.complete));
		topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 新增的电话接在客户原有电话之后，交回详情
				String phones = detailModel.getCustPhones();
				for (String phone : ((AddPhoneLayout) findViewById(R.id.layout_add_phone)).getTextList()) {
					// Joins with semicolons: existing "138" with entries "139" and "137" gives
					// "138;139;137". With no existing phones, the first entry starts the string.
					phones = TextUtils.isEmpty(phones) ? phone : phones + ";" + phone;
				}
				detailModel.setCustPhones(phones);
				setResult(RESULT_OK, new Intent().putExtra(ARG_MODEL, detailModel));
				finish();
			}
		});
	}

}
