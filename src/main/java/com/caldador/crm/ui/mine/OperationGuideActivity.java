/*
 * Static screen that only sets the operation guide layout; its view-setup and data-loading hooks
 * do nothing.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;

public class OperationGuideActivity extends BaseActivity {

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_operation_guide);
	}

	@Override
	protected void onInitView() {
		
	}

	@Override
	protected void onInitData() {

	}

}
