/*
 * Screen that only shows the recommended customer follow-up search layout; both init hooks are
 * empty, so nothing is bound or loaded.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;

/**
 * <strong>推荐客户跟进搜索</strong><br>
 */
public class FollowRecommendCusSearchActivity extends BaseActivity {
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_follow_recommend_search);
	}

	@Override
	protected void onInitView() {

	}

	@Override
	protected void onInitData() {

	}
}
