/*
 * Runs the app's ConnectionService against a VoipServer started for each test with one client
 * account, pointing the SDK at it through a system property. A receiver registered in setUp
 * records the login, logout, call-time and hangup broadcasts in arrival order. await polls that
 * list while idling the main looper, so each check waits for the service's late answer.
 * startConnectionService writes the account into SysSpManager before starting the service and
 * hands the services map to TestSupport.runServices; tearDown destroys every controller in it
 * before stopping the server.
 */
package com.lanlevio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.caldador.ccp.manager.SysSpManager;
import com.caldador.ccp.yzx.service.ConnectionService;
import com.caldador.crm.TestSupport;
import com.gl.softphone.UGoAPIParam;
import com.gl.softphone.UGoManager;
import com.lanlevio.config.SdkConfig;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.packet.PacketDfineAction;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import standin.voip.VoipServer;

/** The app's ConnectionService logs in to the VoIP stand-in through the SDK, as LoginActivity starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoipConnectionTest {

	/**
	 * Registered on the server with pw1; tests pass other passwords to get a refusal.
	 */
	private static final String CLIENT = "agent01";

	private VoipServer server;
	private Application app;
	private final List<Intent> broadcasts = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	@Before
	public void setUp() {
		server = VoipServer.start("acc1", "acc-token").addClient(CLIENT, "pw1");
		System.setProperty(SdkConfig.SERVER_URL_PROPERTY, server.getServerUrl());
		// The relay result lives in a shared singleton; clearing it lets the first test tell when
		// a new probe result is written.
		UGoAPIParam.getInstance().astRTPSrvCfg.rtppcfg = null;
		app = RuntimeEnvironment.getApplication();
		IntentFilter filter = new IntentFilter(ConnectionService.ACTION_LOGIN_RESPONSE);
		filter.addAction(ConnectionService.ACTION_LOGOUT);
		filter.addAction(ConnectionControllerService.ACTION_CALL_TIME);
		filter.addAction(ConnectionControllerService.ACTION_HANGUP);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Receivers run on the main looper, which waitUntil idles, so the list is filled
				// while waiting.
				broadcasts.add(intent);
			}
		}, filter);
	}

	@After
	public void tearDown() {
		for (ServiceController<? extends Service> c : services.values()) {
			c.destroy();
		}
		server.stop();
		// Cleared so the next setUp sets the address of its own new server.
		System.clearProperty(SdkConfig.SERVER_URL_PROPERTY);
	}

	@Test
	public void connectsOverHttpAndTcpAndProbesRelays() throws Exception {
		startConnectionService("pw1");

		// -1 as the default makes a missing result extra fail the check.
		assertEquals(0, await(ConnectionService.ACTION_LOGIN_RESPONSE).getIntExtra("result", -1));
		assertTrue(ConnectionService.isConnected);
		assertTrue(server.isOnline(CLIENT));

		// The relay probe writes rtppcfg after login, so the test waits until it is set.
		waitUntil(() -> UGoAPIParam.getInstance().astRTPSrvCfg.rtppcfg != null);
		JSONObject relay = new JSONArray(UGoAPIParam.getInstance().astRTPSrvCfg.rtppcfg).getJSONObject(0);
		assertEquals("127.0.0.1", relay.getString("ip"));
		assertEquals(0, relay.getInt("lost"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		startConnectionService("wrong");

		Intent response = await(ConnectionService.ACTION_LOGIN_RESPONSE);
		// Result 1 with LOGIN_REFUSED as the reason marks a rejected password.
		assertEquals(1, response.getIntExtra("result", -1));
		assertEquals(UcsReason.LOGIN_REFUSED, response.getIntExtra("reason", 0));
		assertFalse(ConnectionService.isConnected);
		assertFalse(server.isOnline(CLIENT));
	}

	@Test
	public void serverDownGivesNoResponse() throws Exception {
		// Stopped before the service starts, so the login gets no answer.
		server.stop();
		startConnectionService("pw1");

		assertEquals(UcsReason.LOGIN_NO_RESPONSE, await(ConnectionService.ACTION_LOGIN_RESPONSE).getIntExtra("reason", 0));
		assertFalse(ConnectionService.isConnected);
	}

	@Test
	public void kickedByServerLogsOut() throws Exception {
		startConnectionService("pw1");
		await(ConnectionService.ACTION_LOGIN_RESPONSE);

		// Dropping the client on the server side must produce a logout broadcast with reason
		// KICKED.
		server.kick(CLIENT);

		assertEquals(UcsReason.KICKED, await(ConnectionService.ACTION_LOGOUT).getIntExtra("reason", 0));
		assertFalse(ConnectionService.isConnected);
	}

	@Test
	public void dialBroadcastsCallTimeThenHangup() throws Exception {
		startConnectionService("pw1");
		await(ConnectionService.ACTION_LOGIN_RESPONSE);

		app.sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_DIAL).putExtra("calledPhone", "13800000001"));
		// Advancing the looper clock by 3 s is what the call timer counts, giving a call duration
		// of 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("13800000001", UGoManager.getInstance().getDialled());
		assertEquals(3, await(ConnectionControllerService.ACTION_CALL_TIME).getIntExtra("callduration", 0));

		app.sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_HANDUP));
		// The hangup reports the same 3 seconds, since no time passed after the last check.
		assertEquals(3, await(ConnectionControllerService.ACTION_HANGUP).getIntExtra("callduration", 0));

		// control actions are taken from this app only
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.getBroadcastReceiver() instanceof ServiceActionReceiver) {
				// Masking the flags checks that RECEIVER_NOT_EXPORTED is set, whatever other flags
				// are present.
				assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
			}
		}
	}

	@Test
	public void tokenLoginAfterKickLogsInAgain() throws Exception {
		startConnectionService("pw1");
		await(ConnectionService.ACTION_LOGIN_RESPONSE);
		// Saved from the first login and reused below as sid_pwd for a type 1 login.
		String token = SdkConfig.getToken();
		server.kick(CLIENT);
		await(ConnectionService.ACTION_LOGOUT);
		// Cleared because await returns at once on any matching broadcast, and the first login
		// response would still match.
		broadcasts.clear();

		app.sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_CONNECT).putExtra("type", 1).putExtra("sid_pwd", token));
		assertEquals(0, await(ConnectionService.ACTION_LOGIN_RESPONSE).getIntExtra("result", -1));
		assertTrue(server.isOnline(CLIENT));
	}

	@Test
	public void unreachableRelaysAreAllKept() throws Exception {
		// nothing answers on port 0: both get the delay 1000
		SdkConfig.setRtppList(new JSONArray().put("127.0.0.1:0").put("127.0.0.2:0").toString());
		// Run directly on the test thread, so the result is written before the next line reads it.
		new PingTestTask(null).run();
		JSONArray relays = new JSONArray(UGoAPIParam.getInstance().astRTPSrvCfg.rtppcfg);
		// Neither relay is dropped, and with equal delays they stay in the given order.
		assertEquals(2, relays.length());
		assertEquals("127.0.0.1", relays.getJSONObject(0).getString("ip"));
		assertEquals("127.0.0.2", relays.getJSONObject(1).getString("ip"));
	}

	/** Sets the VoIP account as the app stores it, starts ConnectionService and plays the system for the services it starts. */
	private void startConnectionService(String clientPwd) throws Exception {
		// The four values the service reads to log in: account id and token, client id and
		// password.
		SysSpManager sp = SysSpManager.getInstance(app);
		sp.setVoipAccountId("acc1");
		sp.setVoipAccountIdPwd("acc-token");
		sp.setVoipId(CLIENT);
		sp.setVoipIdPwd(clientPwd);
		app.startService(new Intent(app, ConnectionService.class));
		TestSupport.runServices(services);
	}

	/** The last broadcast of the action, waiting for it (up to 10 s). */
	private Intent await(String action) {
		// A one-element array so the lambda can write to it. The loop overwrites on each match, so
		// the last matching broadcast wins.
		Intent[] found = new Intent[1];
		waitUntil(() -> {
			for (Intent i : broadcasts) {
				if (action.equals(i.getAction())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void waitUntil(BooleanSupplier condition) {
		// Wall-clock deadline, because the replies come from real sockets and threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round first delivers whatever the main looper has queued, such as broadcasts.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, ending the loop with a failed test.
				fail("timed out");
			}
			try {
				// A short sleep lets background threads progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
