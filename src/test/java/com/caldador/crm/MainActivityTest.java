package com.caldador.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.fragment.CustomerListFragment;
import com.caldador.crm.fragment.HomeFragment;
import com.caldador.crm.ui.LoginActivity;
import com.caldador.crm.ui.RoleChooseHelper;
import com.caldador.crm.ui.customers.CustomerSearchFragment;
import com.caldador.crm.ui.mine.BonusDetailActivity;
import com.caldador.crm.ui.mine.MessageActivity;
import com.caldador.crm.ui.mine.MyScheduleActivity;
import com.caldador.crm.ui.mine.RankListActivity;
import com.caldador.crm.ui.sns.SNSFragment;
import com.caldador.crm.util.CommonUtils;
import com.google.gson.JsonObject;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.crm.CrmServer;

/** The sales main screen: login into it, its tabs, the home dashboard and what home opens, unread messages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private CrmServer server;
	/**
	 * Kept in a field so a test can drive the lifecycle later, for instance pausing and resuming
	 * to reload the unread count.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.loginSales();
		ValueAnimator.clearAllAnimations(); // animations an earlier test left running
	}

	private MainActivity start() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.idle(1500);
		return main.get();
	}

	private static Fragment shown(MainActivity a) {
		Fragment top = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// The last matching fragment in the manager's list wins, and the result is null when
			// none is added, visible and in the container.
			if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.layout_main_container) top = f;
		}
		return top;
	}

	private static String text(View root, int id) {
		// Assumes the id exists and is a TextView; otherwise the lookup or the cast throws.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void salesLoginOpensTheTabs() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user).findViewById(R.id.et_cus)).setText("sales");
		((EditText) login.findViewById(R.id.et_pwd).findViewById(R.id.et_cus)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.idle(2500);
		// The test follows the intent that the login itself started and builds the main screen
		// from that same intent, extras included.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity a = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestSupport.idle(1500);
		assertTrue(shown(a) instanceof HomeFragment);
		a.findViewById(R.id.tab_customer).performClick();
		TestSupport.idle(500);
		assertTrue(shown(a) instanceof CustomerListFragment);
		a.findViewById(R.id.tab_sns).performClick();
		TestSupport.idle(500);
		assertTrue(shown(a) instanceof SNSFragment);
		a.findViewById(R.id.tab_search).performClick();
		TestSupport.idle(500);
		// The search is checked both by the activity's flag and by the fragment actually shown.
		assertTrue(a.isCusSearchFragVisiable);
		assertTrue(shown(a) instanceof CustomerSearchFragment);
		a.onBackPressed(); // closes the search, not the app
		TestSupport.idle(500);
		assertFalse(a.isCusSearchFragVisiable);
		assertFalse(a.isFinishing());
		// Back returns to the tab that was open before the search, here SNS.
		assertTrue(shown(a) instanceof SNSFragment);
	}

	@Test
	public void switchingStoreKeepsTheSearchOpen() {
		RoleChooseHelper.getInstance().getRole(XJXApplication.getInstance().getUserModel(), role -> { }); // as the login does
		MainActivity a = start();
		a.findViewById(R.id.tab_search).performClick();
		TestSupport.idle(500);
		a.findViewById(R.id.btn_switch_store).performClick();
		TestSupport.idle(1500);
		a.getWindow().getDecorView().findViewById(101).performClick(); // the sheet's first store
		TestSupport.idle(500);
		// Picking a store must leave the search both flagged and shown.
		assertTrue(a.isCusSearchFragVisiable);
		assertTrue(shown(a) instanceof CustomerSearchFragment);
	}

	@Test
	public void homeShowsTheFiguresAndTheAds() {
		MainActivity a = start();
		View home = shown(a).getView();
		// Waits up to 40 x 250 ms = 10 s for the first figures to arrive, stopping as soon as the
		// month's customer count is filled.
		for (int i = 0; i < 40 && text(home, R.id.tv_addMouthCustCount).isEmpty(); i++) TestSupport.idle(250);
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS); // the figures count up for 3 s
		// Expected strings come from the app's own formatter, so the test does not depend on the
		// grouping format.
		String received = CommonUtils.formatMillesimalNum(700000f);
		// u1's rows in performance.json: 认购 180000, 签约 9350000, 收款 700000
		assertEquals(CommonUtils.formatMillesimalNum(180000f), text(home, R.id.tv_orderAmount));
		assertEquals(CommonUtils.formatMillesimalNum(9350000f), text(home, R.id.tv_contractAmount));
		assertEquals(received, text(home, R.id.tv_totalAmount));
		int added = 0;
		String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		for (JsonObject c : server.getState().table("customers")) {
			if ("u1".equals(c.get("userId").getAsString()) && c.get("custCreateTime").getAsString().startsWith(month)) added++;
		}
		assertEquals(String.valueOf(added), text(home, R.id.tv_addMouthCustCount));

		ViewPager ads = (ViewPager) home.findViewById(R.id.ad_pager);
		assertEquals(2, ads.getAdapter().getCount());
		// Polls up to 70 x 100 ms = 7 s of looper time for the auto-scroll to leave page 0.
		for (int i = 0; i < 70 && ads.getCurrentItem() == 0; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(1, ads.getCurrentItem()); // paged on by itself
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
		// tag finds the first ad page.
		Fragment ad = shown(a).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.ad_pager + ":0");
		((ViewGroup) ((ViewGroup) ad.getView()).getChildAt(0)).getChildAt(0).performClick(); // the ad's image
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://www.example.com/ads/spring-sale", open.getDataString());
	}

	@Test
	public void homeOpensDetailsRankingAndSchedule() {
		MainActivity a = start();
		View home = shown(a).getView();
		// Each button starts the same detail activity with its own page index, so the loop checks
		// index i, from 0 to 2.
		int[] buttons = {R.id.btn_rengou, R.id.btn_qianyue, R.id.wave_view}; // pages 0 认购, 1 签约, 2 收款
		for (int i = 0; i < 3; i++) {
			home.findViewById(buttons[i]).performClick();
			// Each started intent is taken off the queue here, so every click is checked against
			// its own start.
			Intent open = shadowOf(a).getNextStartedActivity();
			assertEquals(BonusDetailActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(i, open.getIntExtra("index", -1));
		}
		home.findViewById(R.id.btn_rank_list).performClick();
		assertEquals(RankListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btn_my_schedule).performClick();
		assertEquals(MyScheduleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private int unread() {
		int n = 0;
		for (JsonObject m : server.getState().table("messages")) {
			if ("u1".equals(m.get("toUserId").getAsString()) && !m.get("isRead").getAsBoolean()) n++;
		}
		return n;
	}

	@Test
	public void unreadCountShowsAndOpensTheMessages() throws Exception {
		MainActivity a = start();
		assertEquals(String.valueOf(unread()), text(a.getWindow().getDecorView(), R.id.tv_unread_count));
		a.findViewById(R.id.btn_msg).performClick();
		assertEquals(MessageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		int before = unread();
		// The read happens on the server only; the screen is expected to learn of it after it is
		// resumed.
		ServerApi.getInstance().getMessageDetails("m11"); // read one, then come back
		main.pause().resume();
		TestSupport.idle(1500);
		// The badge must show one fewer than before, e.g. 3 unread becomes 2.
		assertEquals(String.valueOf(before - 1), text(a.getWindow().getDecorView(), R.id.tv_unread_count));
	}
}
