/*
 * Checks that a typed sales login brings the VoIP session up and that logging out takes it down.
 * After the login click, waitFor keeps running the services the app starts, plus the main looper,
 * until ConnectionService reports connected. The VoIP server must then see client 1001 online. A
 * Call客 list row's call button must open CallActivity. The settings logout must take 1001 offline,
 * clear the connection flag and empty the stored VoIP id.
 */
package com.caldador.crm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.widget.ListView;

import com.caldador.ccp.manager.SysSpManager;
import com.caldador.ccp.yzx.service.ConnectionService;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.ui.callke.CallActivity;
import com.caldador.crm.ui.callke.CallKeListActivity;
import com.caldador.crm.ui.setting.SettingActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.voip.VoipServer;

/** A typed login puts the user's Call客 account where ConnectionService reads it; log out ends the VoIP session. */
@RunWith(RobolectricTestRunner.class)
public class LoginVoipTest {

	/**
	 * Stopped after each test in tearDown.
	 */
	private final VoipServer voip = TestSupport.voip();
	/**
	 * Handed to TestSupport.runServices; every controller in it is destroyed in tearDown.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	@After
	public void tearDown() {
		for (ServiceController<? extends Service> c : services.values()) c.destroy();
		voip.stop();
	}

	/** Plays the system for the app's services and runs the main looper until the condition holds (at most 10 s). */
	private void waitFor(BooleanSupplier c) throws Exception {
		// At most 100 rounds of 100 ms. On timeout the loop just ends, so the asserts that follow
		// report the failure.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
			TestSupport.runServices(services);
			TestSupport.idle(100);
		}
	}

	@Test
	public void salesDialsThroughTheSdkUntilLoggedOut() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CusEditText) login.findViewById(R.id.et_user)).setText("sales");
		((CusEditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> ConnectionService.isConnected);
		assertTrue(voip.isOnline("1001"));

		Intent open = new Intent(login, CallKeListActivity.class).putExtra("flag", "0").putExtra("type", "5");
		CallKeListActivity list = Robolectric.buildActivity(CallKeListActivity.class, open).setup().get();
		ListView lv = ((RefreshListFragment) list.fragList.get(0)).getListview().getListview();
		// Data has arrived only once the adapter holds more items than its header and footer views
		// together.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		// Position getHeaderViewsCount() is the first data row, past any header.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.btn_call_phone).performClick();
		assertEquals(CallActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_login_out).performClick();
		waitFor(() -> !voip.isOnline("1001"));
		assertFalse(voip.isOnline("1001"));
		assertFalse(ConnectionService.isConnected);
		// Logout must leave the stored VoIP id empty, as read through SysSpManager.
		assertEquals("", SysSpManager.getInstance(login).getVoipId());
	}
}
