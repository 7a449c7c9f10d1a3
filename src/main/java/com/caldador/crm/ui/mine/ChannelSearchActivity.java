/*
 * Screen that only shows the channel search layout; both init hooks are empty, so no views are
 * bound and no data is loaded.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;

/**
 * <strong>填充报备客户,筛选</strong><br>
 */
public class ChannelSearchActivity extends BaseActivity {
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_channel_search);
	}

	@Override
	protected void onInitView() {

	}

	@Override
	protected void onInitData() {

	}
}
