package com.caldador.crm.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.ui.mine.OperationGuideActivity;
import com.caldador.crm.util.AppContact;

/**
 * 设置：修改密码、操作指南、意见反馈、分享、检查更新、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	public static final String ARG_USER_ROLE = "user_role";

	private int userRole;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void onInitView() {
		findViewById(R.id.rl_update_pwd).setOnClickListener(this);
		findViewById(R.id.rl_operation_guide).setOnClickListener(this);
		findViewById(R.id.rl_feed_back).setOnClickListener(this);
		findViewById(R.id.rl_share).setOnClickListener(this);
		findViewById(R.id.rl_version).setOnClickListener(this);
		findViewById(R.id.btn_login_out).setOnClickListener(this);
	}

	@Override
	protected void onInitData() {
		userRole = getIntent().getIntExtra(ARG_USER_ROLE, AppContact.USER_ROLE.COMMON);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_operation_guide:
			startActivity(new Intent(this, OperationGuideActivity.class));
			break;
		case R.id.btn_login_out:
			loginOut();
			break;
		}
	}

	private void loginOut() {
		XJXApplication.getInstance().setLogined(false);
		sendBroadcast(new Intent(AppContact.ACTION_LOGIN_OUT));
		finish();
	}
}
