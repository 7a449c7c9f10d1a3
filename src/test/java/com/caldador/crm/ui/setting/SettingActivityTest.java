/*
 * Robolectric tests for the settings screen's entries, each run through real activities against
 * the CrmServer from TestSupport, with the sales user logged in before every test. A test clicks a
 * row, takes the intent the screen started, builds the target activity from it, and passes results
 * back with receiveResult so the flow goes on as it would on a device. The password test changes
 * the shared server state, and tearDown puts u1's password back. Replies that arrive later are
 * awaited by idling the main looper in steps until a condition holds.
 */
package com.caldador.crm.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.caldador.crm.MasterWorkPlatformActivity;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.ui.CommonInputActivity;
import com.caldador.crm.ui.LoginActivity;
import com.caldador.crm.ui.WebViewActivity;
import com.caldador.crm.ui.mine.ModifyPwdActivity;
import com.caldador.crm.ui.mine.OperationGuideActivity;
import com.caldador.crm.util.AppContact;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.crm.CrmServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Shared by the tests: its state tables are read to check what the app stored, and edited to
	 * change what the app is offered.
	 */
	private CrmServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// The sales account is the one whose password the change-password test alters and tearDown
		// restores.
		TestSupport.loginSales();
	}

	@After
	public void tearDown() {
		// Runs even when a test fails midway, so every test starts with the password the
		// change-password test expects as the old one.
		server.getState().setPassword("u1", "123456");
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	private static void waitFor(java.util.function.BooleanSupplier c) {
		// 100 rounds of 100 ms idling give the 10 s bound. On timeout it returns silently, so the
		// assert that follows is what fails.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) TestSupport.idle(100);
	}

	private SettingActivity setting() {
		// Role 1 is passed directly here, while the logout test takes its role from the intent the
		// workbench starts.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("user_role", 1);
		// setup() takes the activity through create, start and resume, so its views can be clicked
		// at once.
		return Robolectric.buildActivity(SettingActivity.class, i).setup().get();
	}

	@Test
	public void logOutClosesTheScreensListeningForIt() {
		TestSupport.login("u3", "王建国", "s1", "总裁");
		// The workbench is built and left alive so the test can check that the logout broadcast
		// closes it too.
		Activity workbench = Robolectric.buildActivity(MasterWorkPlatformActivity.class).setup().get();
		workbench.findViewById(R.id.btn_setting).performClick();
		Intent open = shadowOf(workbench).getNextStartedActivity();
		// For this account the workbench's settings button passes role 0.
		assertEquals(0, open.getIntExtra("user_role", -1));
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		a.findViewById(R.id.btn_login_out).performClick();
		// Idling delivers the logout broadcast to registered receivers before the checks run.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last sent broadcast has to be the logout action; earlier entries in the list
		// are ignored.
		assertEquals(AppContact.ACTION_LOGIN_OUT, sent.get(sent.size() - 1).getAction());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The workbench finishing shows it reacted to the broadcast, since the settings screen
		// only closes itself.
		assertTrue(workbench.isFinishing());
	}

	@Test
	public void changePasswordChecksThenOnlyTheNewOneLogsIn() throws Exception {
		setting().findViewById(R.id.rl_update_pwd).performClick();
		// Built from a bare intent rather than the one the click started.
		ModifyPwdActivity m = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		submitPwd(m, "654321", "abc", "abc");
		assertEquals("您输入的旧密码不正确", ShadowToast.getTextOfLatestToast());
		submitPwd(m, "123456", "abc", "abd");
		assertEquals("您输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		// With both new fields empty the two entries match, so the empty-password check is the one
		// that answers.
		submitPwd(m, "123456", "", "");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		submitPwd(m, "123456", "abc123", "abc123");
		// The change completes only after the server replies, so the test waits for the screen to
		// close.
		waitFor(m::isFinishing);
		assertTrue(m.isFinishing());
		// Code 0 for the old password and 1 for the new one show that the change reached the
		// server.
		assertEquals(0, ServerApi.getInstance().userLogin("sales", "123456").getCode());
		assertEquals(1, ServerApi.getInstance().userLogin("sales", "abc123").getCode());
	}

	/**
	 * Fills the three fields and presses the top bar's right button. The caller reads the toast
	 * right after each attempt.
	 */
	private void submitPwd(ModifyPwdActivity m, String old, String pwd, String again) {
		((EditText) m.findViewById(R.id.et_origin_pwd)).setText(old);
		((EditText) m.findViewById(R.id.et_new_pwd)).setText(pwd);
		((EditText) m.findViewById(R.id.et_new_pwd_ensure)).setText(again);
		m.topbar.findViewById(R.id.tb_right).performClick();
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() {
		SettingActivity a = setting();
		a.findViewById(R.id.rl_feed_back).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		CommonInputActivity in = Robolectric.buildActivity(CommonInputActivity.class, open).setup().get();
		// Submitting with no text must show the toast and keep the input open.
		in.submit(null);
		assertEquals("请输入评论内容哦", ShadowToast.getTextOfLatestToast());
		assertFalse(in.isFinishing());
		((EditText) in.findViewById(R.id.et_comment)).setText("希望增加客户导出");
		in.submit(null);
		assertTrue(in.isFinishing());
		// Handing the input's result back to settings is what makes it send the feedback; without
		// this step nothing reaches the server.
		shadowOf(a).receiveResult(open, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
		// The thank-you toast appears only after the server answered, so it is safe to read the
		// table once it shows.
		waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// New feedback is appended, so the last row holds this test's entry.
		List<JsonObject> stored = server.getState().table("feedback");
		assertEquals("希望增加客户导出", stored.get(stored.size() - 1).get("content").getAsString());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckSaysLatestOrDownloadsTheNewPackage() {
		SettingActivity a = setting();
		a.findViewById(R.id.rl_version).performClick();
		// With no newer version stored, any toast is the check's answer.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// A versions row with versionCode 2 makes the next check offer the update dialog instead
		// of the latest-version toast.
		JsonObject v2 = new JsonObject();
		v2.addProperty("versionCode", 2);
		v2.addProperty("versionName", "2.0");
		v2.addProperty("updateContent", "修复问题");
		server.getState().table("versions").add(v2);
		// The download step runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			a.findViewById(R.id.rl_version).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.caldador.crm.ui.dialog.CommonDialog);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
			waitFor(() -> "安装包校验失败，更新失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Removes the added row even when waiting fails, so the shared versions table is left
			// as it was.
			server.getState().table("versions").remove(v2);
		}
		// Exactly one download was requested from the server.
		assertEquals(1, server.getState().table("downloads").size());
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// Applying notification 0's RemoteViews gives real views, so the progress text can be
		// read.
		ViewGroup shown = (ViewGroup) shadowOf(nm).getNotification(0).contentView.apply(a, null);
		assertEquals("正在下载：100%", ((TextView) shown.findViewById(R.id.updata_text)).getText().toString());
		// the package is not signed like this app: the code's signature check refuses it
		assertEquals("安装包校验失败，更新失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareShowsTheShareInfoAndTapSendsIt() {
		SettingActivity a = setting();
		a.findViewById(R.id.rl_share).performClick();
		// The popup is shown only after the share info arrives.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		// The first child of the popup's content holds the share text.
		TextView tv = (TextView) ((ViewGroup) p.getContentView()).getChildAt(0);
		assertTrue(tv.getText().toString().startsWith("新家信CRM"));
		p.getContentView().findViewById(R.id.btn_share).performClick();
		// The started intent carries the real send intent in EXTRA_INTENT, as a chooser intent
		// does.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("新家信CRM", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1/app/xjxcrm"));
		// Sharing dismisses the popup.
		assertFalse(p.isShowing());
	}

	@Test
	public void guideAndWebPageOpenTheirContent() {
		setting().findViewById(R.id.rl_operation_guide).performClick();
		Activity guide = Robolectric.buildActivity(OperationGuideActivity.class).setup().get();
		assertTrue(guide.getString(R.string.operation_guide_content).contains("修改密码"));
		// Built from the server's base URL, so the web view is given a page the server serves.
		String url = server.getBaseUrl() + "Index/GetShareInfo";
		Intent i = new Intent(guide, WebViewActivity.class).putExtra(WebViewActivity.ARG_URL, url);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());

		// the page's alert is answered, and a link that no app opens leaves the page as it is
		WebView wv = (WebView) web.findViewById(R.id.wv);
		// A one-element array, so the anonymous receiver can set it.
		final boolean[] answered = {false};
		// answered becomes true only when the client confirms or cancels the JsResult, which
		// completes the alert; returning true says the client handled it.
		assertTrue(shadowOf(wv).getWebChromeClient().onJsAlert(wv, url, "已复制", new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult result) {
				answered[0] = true;
			}
		})));
		assertTrue(answered[0]);
		// From here startActivity throws when no activity resolves the intent, so the
		// custom-scheme link below has no app to open it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Returning true means the web view does not try to load the link itself.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "weixin://dl/chat"));
		// The failed start neither closes the page nor escapes as an exception.
		assertFalse(web.isFinishing());
	}
}
