/*
 * Screen that only inflates the not-visit channel search layout; its view-setup and data-loading
 * hooks are empty, so only the layout's static content appears.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;

public class NotToVisitChannelSearchActivity extends BaseActivity {

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_not_visit_channel_search);

	}

	@Override
	protected void onInitView() {

	}

	@Override
	protected void onInitData() {

	}

}
