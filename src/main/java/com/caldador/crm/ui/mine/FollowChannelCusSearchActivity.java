/*
 * Screen that only shows the channel customer follow-up search layout; both init hooks are empty,
 * so nothing is bound or loaded.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;

/**
 * <strong>渠道报备客户跟进搜索</strong><br>
 */
public class FollowChannelCusSearchActivity extends BaseActivity {
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_follow_channel_search);
	}

	@Override
	protected void onInitView() {

	}

	@Override
	protected void onInitData() {

	}
}
