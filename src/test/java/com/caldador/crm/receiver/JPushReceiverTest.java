/*
 * Drives the app through opened push notifications. push() hands an extras JSON to the push
 * service and lets the looper run. It then takes each started intent in turn, checks it against
 * the expected class and builds that activity, so each screen's own launch is what starts the
 * next. login() fills and submits the login form so that a later push finds a logged-in user. The
 * one test pushes with nobody logged in, then as "master" and as "sales", and checks what the
 * final screen shows.
 */
package com.caldador.crm.receiver;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.crm.MainActivity;
import com.caldador.crm.MasterWorkPlatformActivity;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.ui.LoginActivity;
import com.caldador.crm.ui.masterwrok.TouBiaoPinShenDetailActivity;
import com.caldador.crm.ui.sns.PushMsgListActivity;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.core.pullrefresh.PRListView;
import cn.jpush.android.service.PushService;
import standin.crm.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An opened push relaunches the app for the logged-in user and opens what it is about. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

	/** Delivers a push and follows the screens it starts: their classes, the last one started. */
	private static Activity push(String extras, Class<?>... screens) {
		// Opens the notification as if it were tapped; the 100 ms idle lets the receiver start its
		// first screen.
		PushService.openNotification(RuntimeEnvironment.getApplication(), extras);
		TestSupport.idle(100);
		Activity a = null;
		// With no classes given, nothing is checked and null is returned; otherwise only the last
		// screen built is returned.
		for (Class<?> c : screens) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(c.getName(), next.getComponent().getClassName());
			// asSubclass throws at once if a non-Activity class is passed; the 1500 ms idle that
			// follows lets the screen load and start the next one.
			a = Robolectric.buildActivity(c.asSubclass(Activity.class), next).setup().get();
			TestSupport.idle(1500);
		}
		return a;
	}

	private static void login(String user) {
		// Each credential field is a composite view whose inner et_cus holds the text; the
		// password is always "123456".
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_user).findViewById(R.id.et_cus)).setText(user);
		((TextView) login.findViewById(R.id.et_pwd).findViewById(R.id.et_cus)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.idle(1500);
		// Drains the intent started by the login, so push() sees only intents the push starts.
		shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void approvalPushOpensItsDetail_communityPushTheNotifications() {
		CrmServer server = TestSupport.server();
		String extras = "{\"type\":2,\"t\":1,\"cId\":\"price-c2\",\"oId\":\"price-o2\"}";
		// Nothing may be started here; the push is simply dropped.
		push(extras);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // nobody logged in
		login("master");
		// The approval push (type 2) goes through LoginActivity and the master's work platform to
		// the detail for contract price-c2.
		Activity detail = push(extras, LoginActivity.class, MasterWorkPlatformActivity.class, TouBiaoPinShenDetailActivity.class);
		// The expected name comes from the server's own approval record, so the check follows
		// whatever data the server holds.
		String oppName = server.getState().find("approvals", "contractId", "price-c2").getAsJsonObject("detail").get("oppName").getAsString();
		assertEquals(oppName, ((TextView) detail.findViewById(R.id.tv_oppName)).getText().toString());

		login("sales");
		// For the sales user, a type 1 push goes through the main screen to the push message list;
		// row 0 is the latest comment.
		Activity msgs = push("{\"type\":1}", LoginActivity.class, MainActivity.class, PushMsgListActivity.class);
		ListView list = ((PRListView) msgs.findViewById(R.id.lv_refresh_list)).getListview();
		TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content);
		assertEquals("李丽 评论了你：不错！", content.getText().toString());
		ValueAnimator.clearAllAnimations(); // the sales home's figures: none left for the next test
	}
}
