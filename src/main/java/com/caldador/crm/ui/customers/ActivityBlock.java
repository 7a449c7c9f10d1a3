/*
 * Shows the activity_block layout when created; the view and data setup hooks are empty, so
 * nothing is loaded or bound.
 */
package com.caldador.crm.ui.customers;

import android.os.Bundle;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;

public class ActivityBlock extends BaseActivity {

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_block);
	}

	@Override
	protected void onInitView() {
	
	}

	@Override
	protected void onInitData() {
		
	}


}
