/*
 * Activity on the BaseActivity hooks; its create, view and data hooks have empty bodies, so it
 * sets no layout and loads no data.
 */
package com.caldador.crm.ui.sns;

import android.os.Bundle;

import com.caldador.core.BaseActivity;

public class AssociatedFrendsActivity extends BaseActivity {

	@Override
	protected void create(Bundle savedInstanceState) {
	}

	@Override
	protected void onInitView() {
	}

	@Override
	protected void onInitData() {
	}

}
