/*
 * Tests the Call客 screens with the app's own ConnectionService logging in to a VoIP server that is
 * started for each test. setUp logs in sales with VoIP user id 1001 and snapshots the CRM
 * call_tasks table. It then starts the VoIP server with one client and points the SDK at it.
 * tearDown destroys the services, stops the server and restores call_tasks, so each test begins
 * with the same tasks. connectVoip stores the account in SysSpManager, starts ConnectionService
 * and drives each service start it triggers until the session is connected.
 */
package com.caldador.crm.ui.callke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.ccp.manager.SysSpManager;
import com.caldador.ccp.yzx.service.ConnectionService;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.UserModel;
import com.gl.softphone.UGoAPIParam;
import com.gl.softphone.UGoManager;
import com.google.gson.JsonObject;
import com.lanlevio.config.SdkConfig;
import com.lanlevio.service.ConnectionControllerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.crm.CrmServer;
import standin.voip.VoipServer;

/** The Call客 screens against the CRM and VoIP stand-ins, the VoIP login made by the app's ConnectionService. */
@RunWith(RobolectricTestRunner.class)
public class CallKeTest {

	private CrmServer crm;
	private VoipServer voip;
	private Application app;
	/**
	 * Copies of call_tasks taken before each test; tearDown puts them back because the tests
	 * change task state.
	 */
	private final List<JsonObject> savedTasks = new ArrayList<>();
	/**
	 * Keyed by service class name, so a service started again reuses its one controller and only
	 * gets another startCommand.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	@Before
	public void setUp() {
		crm = TestSupport.server();
		UserModel user = TestSupport.loginSales();
		user.setVoipUserID("1001");
		XJXApplication.getInstance().setUserModel(user);
		// deepCopy is needed because the table holds the live objects the server edits in place.
		for (JsonObject t : crm.getState().table("call_tasks")) savedTasks.add(t.deepCopy());
		voip = VoipServer.start("acc1", "acc-token").addClient("agent01", "pw1");
		// The SDK reads its server address from this system property, here the VoIP server just
		// started.
		System.setProperty(SdkConfig.SERVER_URL_PROPERTY, voip.getServerUrl());
		UGoAPIParam.getInstance().astRTPSrvCfg.rtppcfg = null;
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		for (ServiceController<? extends Service> c : services.values()) c.destroy();
		voip.stop();
		List<JsonObject> tasks = crm.getState().table("call_tasks");
		// clear and addAll refill the list the server holds instead of replacing it, so the server
		// keeps seeing the restored rows.
		tasks.clear();
		tasks.addAll(savedTasks);
	}

	/** Starts ConnectionService as LoginActivity does, playing the system for the services it starts. */
	private void connectVoip() {
		SysSpManager sp = SysSpManager.getInstance(app);
		sp.setVoipAccountId("acc1");
		sp.setVoipAccountIdPwd("acc-token");
		sp.setVoipId("agent01");
		sp.setVoipIdPwd("pw1");
		app.startService(new Intent(app, ConnectionService.class));
		Intent intent;
		// Each started-service intent is taken in turn, including those started while this loop
		// runs. An unseen class name gets one controller, created and kept: ConnectionService for
		// its own name, ConnectionControllerService for any other. The intent is then delivered
		// through startCommand.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> c = services.get(name);
			if (c == null) {
				Class<? extends Service> type = name.equals(ConnectionService.class.getName())
						? ConnectionService.class : ConnectionControllerService.class;
				c = Robolectric.buildService(type).create();
				services.put(name, c);
			}
			c.withIntent(intent).startCommand(0, 0);
		}
		// Returns once connected or after about 10 s of looper time.
		waitFor(() -> ConnectionService.isConnected);
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	private static void waitFor(java.util.function.BooleanSupplier c) {
		// No assertion here: on timeout the loop just ends and the caller's asserts report the
		// failure.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) TestSupport.idle(100);
	}

	/**
	 * Depth-first, returning the first ListView in the tree, or null if there is none.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void centreWaitsForTheVoipLoginShowsCountersAndClosesOnKick() {
		// The static flag is reset so the centre is built while not connected and has to wait for
		// the login that follows.
		ConnectionService.isConnected = false;
		CallKeActivity centre = Robolectric.buildActivity(CallKeActivity.class).setup().get();
		connectVoip();
		// Both the counter text and the closing of the loading dialog are awaited, since the
		// counters load after the login.
		waitFor(() -> text(centre, R.id.tv_callUnFinshedNum).length() > 0 && !centre.getLoadingDialog().isShowing());
		assertFalse(centre.getLoadingDialog().isShowing());
		assertEquals("未完成任务（2）", text(centre, R.id.tv_callUnFinshedNum));
		assertEquals("1", text(centre, R.id.tv_callIntentionNum));

		// Kicking agent01 from the server must close the centre with a toast saying the account
		// signed in elsewhere.
		voip.kick("agent01");
		waitFor(centre::isFinishing);
		assertTrue(centre.isFinishing());
		assertEquals("您的Call客帐号在别处登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialATaskThroughTheSdkThenRecordTheOutcome() {
		connectVoip();
		Intent open = new Intent(app, CallKeListActivity.class).putExtra("flag", "0").putExtra("type", "5").putExtra("title", "未完成任务");
		// visible() attaches the window, so findList can search the decor view for the list.
		CallKeListActivity list = Robolectric.buildActivity(CallKeListActivity.class, open).setup().visible().get();
		ListView lv = findList(list.getWindow().getDecorView());
		// The tasks load asynchronously; the wait ends once a data row exists beyond the header
		// and footer views.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("王先生", ((TextView) row.findViewById(R.id.tv_callCustName)).getText().toString());

		row.findViewById(R.id.btn_call_phone).performClick();
		CallActivity call = Robolectric.buildActivity(CallActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// Waits until the call screen shows two seconds into the call; the number dialled must be
		// the task's phone.
		waitFor(() -> text(call, R.id.converse_information).equals("通话中 00:02"));
		assertEquals("13900000001", UGoManager.getInstance().getDialled());
		assertEquals("通话中 00:02", text(call, R.id.converse_information));
		// Hanging up must finish the call screen.
		call.findViewById(R.id.btn_handup).performClick();
		waitFor(call::isFinishing);
		assertTrue(call.isFinishing());

		// The list regaining window focus after the call is what starts the outcome-mark screen.
		list.onWindowFocusChanged(true);
		Intent mark = shadowOf(list).getNextStartedActivity();
		assertEquals(CallEndMarkListActivity.class.getName(), mark.getComponent().getClassName());
		CallEndMarkListActivity marks = Robolectric.buildActivity(CallEndMarkListActivity.class, mark).setup().get();
		ListView ml = (ListView) marks.findViewById(R.id.lv_refresh_list);
		// The first mark option is chosen; the detail screen then shows it as 意向客户.
		ml.performItemClick(null, 0, 0);
		marks.findViewById(R.id.btn_submit).performClick();
		CallEndMarkDetailActivity detail = Robolectric.buildActivity(CallEndMarkDetailActivity.class,
				shadowOf(marks).getNextStartedActivity()).setup().get();
		assertEquals("意向客户", text(detail, R.id.tv_intent));
		detail.findViewById(R.id.btn_submit).performClick();
		// Submitting without an appointment time is refused with a toast.
		assertEquals("请您选择预约时间", ShadowToast.getTextOfLatestToast());
		// The month is zero-based as in DatePickerDialog, so 11 is saved as month 12.
		detail.onDateSet(null, 2026, 11, 24);
		((EditText) detail.findViewById(R.id.et_remark)).setText("周六带家人看房");
		detail.findViewById(R.id.btn_submit).performClick();
		waitFor(detail::isFinishing);
		assertTrue(detail.isFinishing());

		// The saved outcome is read from the server state for task ct1 after the detail screen
		// finishes.
		JsonObject t = crm.getState().find("call_tasks", "callAllotCustomerID", "ct1");
		assertEquals(1, t.get("callStatus").getAsInt());
		assertEquals("2", t.get("callTime").getAsString());
		assertEquals("2026-12-24", t.get("callAppointmenttime").getAsString());
		// A fresh centre must count one fewer unfinished task and three finished ones.
		CallKeActivity centre = Robolectric.buildActivity(CallKeActivity.class).setup().get();
		waitFor(() -> text(centre, R.id.tv_callFinshedNum).length() > 0);
		assertEquals("未完成任务（1）", text(centre, R.id.tv_callUnFinshedNum));
		assertEquals("已完成任务（3）", text(centre, R.id.tv_callFinshedNum));
	}

	@Test
	public void detailRefusesForbiddenStatusesAndTurnsTheCallIntoACustomer() {
		// Task ct4 carries the 空号 status, so the detail screen refuses to dial it.
		Intent open = new Intent(app, CallkeDetailActivity.class).putExtra(CallkeDetailActivity.ARG_ID, "ct4");
		CallkeDetailActivity detail = Robolectric.buildActivity(CallkeDetailActivity.class, open).setup().get();
		waitFor(() -> text(detail, R.id.tv_callCustName).length() > 0);
		assertEquals("钱女士", text(detail, R.id.tv_callCustName));
		assertEquals("空号", text(detail, R.id.tv_callStatus));
		detail.findViewById(R.id.btn_call).performClick();
		assertEquals("该客户状态为【空号】不可拨打", ShadowToast.getTextOfLatestToast());

		List<JsonObject> customers = crm.getState().table("customers");
		int before = customers.size();
		// The top bar's right button turns the call into a customer; the wait ends on a new
		// customers row and the toast.
		detail.topbar.findViewById(R.id.tb_right).performClick();
		waitFor(() -> customers.size() > before && "已生成客源".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, customers.size());
		JsonObject c = customers.get(before);
		// The new customer is removed at once, because unlike call_tasks the customers table is
		// not restored in tearDown.
		customers.remove(c);
		assertEquals("13900000004", c.get("custPhones").getAsString());
		assertEquals("已生成客源", ShadowToast.getTextOfLatestToast());
	}
}
