/*
 * Settings screen in which each row triggers one action through a single onClick switch: open
 * password change or the guide, collect and post feedback, fetch and show share info, compare the
 * server version with the installed one, or log out. Network calls run in GetStdObjThread or
 * GetObjThread subclasses; the background method calls ServerApi, and the callback shows the
 * outcome. Feedback takes two steps: the input screen returns its text through onActivityResult
 * under REQUEST_FEEDBACK, and only then is the text sent.
 */
package com.caldador.crm.ui.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldador.ccp.manager.DownloadManager;
import com.caldador.ccp.manager.SpUtils;
import com.caldador.ccp.yzx.service.ConnectionService;
import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.ShareInfoModel;
import com.caldador.crm.model.VersionModel;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.CommonInputActivity;
import com.caldador.crm.ui.InputActivity;
import com.caldador.crm.ui.LoginActivity;
import com.caldador.crm.ui.dialog.CommonDialog;
import com.caldador.crm.ui.mine.ModifyPwdActivity;
import com.caldador.crm.ui.mine.OperationGuideActivity;
import com.caldador.crm.util.AppContact;
import com.caldador.crm.util.ShareManager;

import java.io.IOException;

/**
 * 设置：修改密码、操作指南、意见反馈、分享、检查更新、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	public static final String ARG_USER_ROLE = "user_role";
	/**
	 * Links the feedback input screen to its result in onActivityResult; it must not clash with
	 * any other request code this activity uses.
	 */
	private static final int REQUEST_FEEDBACK = 1;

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
		// A caller that omits user_role gets AppContact.USER_ROLE.COMMON.
		userRole = getIntent().getIntExtra(ARG_USER_ROLE, AppContact.USER_ROLE.COMMON);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_update_pwd:
			startActivity(new Intent(this, ModifyPwdActivity.class));
			break;
		case R.id.rl_operation_guide:
			startActivity(new Intent(this, OperationGuideActivity.class));
			break;
		case R.id.rl_feed_back:
			// The hint tells the input screen what to ask for; the typed text comes back under
			// AppContact.ARG.ARG_RESULT.
			Intent intent = new Intent(this, CommonInputActivity.class);
			intent.putExtra(InputActivity.ARG_HINT, "请输入您的意见或建议");
			startActivityForResult(intent, REQUEST_FEEDBACK);
			break;
		case R.id.rl_share:
			share(v);
			break;
		case R.id.rl_version:
			checkUpdate();
			break;
		case R.id.btn_login_out:
			loginOut();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes are ignored; the null check covers an OK
		// result that carries no intent.
		if (requestCode == REQUEST_FEEDBACK && resultCode == RESULT_OK && data != null) {
			feedback(data.getStringExtra(AppContact.ARG.ARG_RESULT));
		}
	}

	private void feedback(final String content) {
		// Null, empty and whitespace-only text are rejected before any request is made; for
		// example, "   " trims to "" and shows the prompt instead of being sent.
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
			showToast("请输入反馈内容");
			return;
		}
		// onFinish shows the server's description whatever isSuccess is, and shows nothing when no
		// model came back.
		new GetStdObjThread(this, getLoadingDialog()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().feedback(content);
			}

			@Override
			public void onFinish(StdModel model, boolean isSuccess) {
				if (model != null) {
					showToast(model.getCodeDesc());
				}
			}
		}.start();
	}

	/** 分享 App：取分享信息，在分享弹窗中显示 */
	private void share(final View parent) {
		new GetObjThread<ShareInfoModel>(this, new ShareInfoModel(), getLoadingDialog()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getShareInfo();
			}

			@Override
			public void onEnd(StdModel stdModel, final ShareInfoModel t) {
				// A code of 1 means success; any other code shows the server's message and no
				// popup.
				if (stdModel.getCode() != 1) {
					showToast(stdModel.getCodeDesc());
					return;
				}
				// The new text view is inserted at index 0, so the title, content and link appear
				// before the popup's existing children.
				final PopupWindow popup = ShareManager.getSharePopWin(SettingActivity.this);
				TextView tv = new TextView(SettingActivity.this);
				tv.setPadding(30, 30, 30, 30);
				tv.setText(t.getTitle() + "\n" + t.getContent() + "\n" + t.getUrl());
				((ViewGroup) popup.getContentView()).addView(tv, 0);
				popup.getContentView().findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The system chooser offers every app that accepts plain text; the popup
						// is dismissed right after the chooser is launched.
						Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, t.getTitle())
								.putExtra(Intent.EXTRA_TEXT, t.getContent() + "\n" + t.getUrl());
						startActivity(Intent.createChooser(send, "分享给好友"));
						popup.dismiss();
					}
				});
				// The tapped row's view is passed only as the anchor for its window; the popup
				// itself sits at the bottom centre.
				popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}.start();
	}

	private void checkUpdate() {
		new GetObjThread<VersionModel>(this, new VersionModel(), getLoadingDialog("正在检查更新...")) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().updateVersion();
			}

			@Override
			public void onEnd(StdModel stdModel, VersionModel t) {
				// The update dialog appears only when the server version code is strictly greater
				// than the installed one; for example, server 12 against installed 12 shows the
				// up-to-date toast.
				if (stdModel.getCode() != 1) {
					showToast(stdModel.getCodeDesc());
				} else if (t.getVersionCode() <= getVersionCode()) {
					showToast("当前已是最新版本");
				} else {
					showUpdateDialog(t);
				}
			}
		}.start();
	}

	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the package lookup fails, which makes any positive server version
			// count as newer.
			return 0;
		}
	}

	private void showUpdateDialog(final VersionModel t) {
		CommonDialog dialog = new CommonDialog(this, "发现新版本 " + t.getVersionName() + "\n" + t.getUpdateContent());
		dialog.setTitle("版本更新");
		dialog.setPositiveButton("立即更新");
		dialog.setPositiveBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download name joins a fixed prefix with the server version name; for
				// example, a version name of 2.1 gives xjxcrm_2.1.
				new DownloadManager(SettingActivity.this, t.getDownloadUrl(), "xjxcrm_" + t.getVersionName()).startDownload();
			}
		});
		dialog.show();
	}

	private void loginOut() {
		// Logout runs in this order: mark the app logged out, clear the preferences that
		// cleanPartSharedPreferences handles, stop the connection service, broadcast
		// ACTION_LOGIN_OUT to any registered receivers, then open the login screen and finish this
		// one.
		XJXApplication.getInstance().setLogined(false);
		SpUtils.cleanPartSharedPreferences(this);
		stopService(new Intent(this, ConnectionService.class));
		sendBroadcast(new Intent(AppContact.ACTION_LOGIN_OUT));
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
