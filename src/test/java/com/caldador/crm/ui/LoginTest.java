/*
 * Exercises LoginActivity against the CRM server from TestSupport. login builds the screen, types
 * the credentials, clicks login and idles 1.5 s. next then reads the activity that was started, or
 * null if there was none. With these the tests check where each account lands and that the session
 * token goes out with the next call. They also check that input and server errors keep the screen
 * open, and that a remembered password refills the fields.
 */
package com.caldador.crm.ui;

import android.content.Intent;
import android.widget.Button;

import com.caldador.core.view.ActionSheet;
import com.caldador.crm.MainActivity;
import com.caldador.crm.MasterWorkPlatformActivity;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.crm.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in against the CRM stand-in: roles route to their platform; errors stay on the screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Fetched before each test so the last request the app made can be inspected.
	 */
	private CrmServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	private LoginActivity login(String user, String pwd) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CusEditText) activity.findViewById(R.id.et_user)).setText(user);
		((CusEditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
		activity.findViewById(R.id.btn_login).performClick();
		TestSupport.idle(1500);
		return activity;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call gives the next one or
	 * null.
	 */
	private String next(LoginActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void salesReachesMain_tokenKeptAndSentWithNextCall() throws Exception {
		LoginActivity activity = login("sales", "123456");
		assertEquals(MainActivity.class.getName(), next(activity));
		assertEquals("u1", XJXApplication.getInstance().getUserModel().getUserId());
		assertEquals("s1", XJXApplication.getInstance().getUserStore().getStoreId());
		String token = XJXApplication.getInstance().getToken();
		assertFalse(token.isEmpty());
		// A second login call is made only to inspect its request: it must carry the token saved
		// by the first login.
		ServerApi.getInstance().userLogin("sales", "123456");
		assertEquals(token, server.lastRequest().param("token"));
	}

	@Test
	public void masterReachesWorkbench_bothIsOfferedTheChoice() {
		assertEquals(MasterWorkPlatformActivity.class.getName(), next(login("master", "123456")));

		LoginActivity both = login("both", "123456");
		// The account with both roles starts nothing yet; an action sheet stays open for the
		// choice.
		assertNull(next(both));
		assertFalse(ActionSheet.mDismissed);
		// clickText walks the whole decor view and clicks the button whose text matches; the
		// choice then leads to MainActivity.
		clickText(both.getWindow().getDecorView(), "交易管理");
		TestSupport.idle(1000);
		assertEquals(MainActivity.class.getName(), next(both));
	}

	/**
	 * Depth-first over the view tree, clicking each Button with the given text, not only the first
	 * one found.
	 */
	private static void clickText(android.view.View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			view.performClick();
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				clickText(((android.view.ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	@Test
	public void wrongPasswordShowsServerMessage_emptyFieldIsRefused() {
		LoginActivity activity = login("sales", "wrong");
		assertNull(next(activity));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A wrong password keeps the screen open and shows the server's message as the toast.
		assertFalse(activity.isFinishing());

		// Each empty-field case builds a fresh screen; the toast names the first field left empty.
		login("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login("sales", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rememberPasswordFillsTheFieldsOnNextStart() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Remember-password is toggled before the login, so the flag is saved with the successful
		// login.
		activity.findViewById(R.id.btn_save_pwd).performClick();
		((CusEditText) activity.findViewById(R.id.et_user)).setText("sales");
		((CusEditText) activity.findViewById(R.id.et_pwd)).setText("123456");
		activity.findViewById(R.id.btn_login).performClick();
		TestSupport.idle(1500);
		assertTrue(XJXApplication.getInstance().getRemPwd());

		// A new LoginActivity fills both fields from the remembered values as it is created.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("sales", ((CusEditText) again.findViewById(R.id.et_user)).getText());
		assertEquals("123456", ((CusEditText) again.findViewById(R.id.et_pwd)).getText());
	}
}
