package com.caldador.crm;

import android.app.Service;
import android.content.Intent;

import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.CusStoreModel;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.model.UserRoleModel;

import com.google.gson.JsonObject;
import com.lanlevio.config.SdkConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.crm.CrmServer;
import standin.crm.CrmState;
import standin.crm.Json;
import standin.voip.VoipServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: one CRM stand-in per test class, the setting pointed at it, a logged-in seed user. */
public final class TestSupport {

	private static CrmServer server;
	private static String serverOwner;

	/**
	 * The first caller on the stack whose class name ends in Test or AppHost owns the server; ""
	 * when there is none.
	 */
	private static String testClass() {
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			if (e.getClassName().endsWith("Test") || e.getClassName().endsWith("AppHost")) {
				return e.getClassName();
			}
		}
		return "";
	}

	private TestSupport() {
	}

	/** The stand-in for the running test class, started with fresh seed state, and ServerApi pointed at it. */
	public static synchronized CrmServer server() {
		String owner = testClass();
		if (server == null || !owner.equals(serverOwner)) {
			if (server != null) {
				server.stop();
			}
			server = CrmServer.start(0);
			serverOwner = owner;
		}
		System.setProperty("crm.base_url", server.getBaseUrl());
		System.setProperty("crm.sns_url", server.getSnsBaseUrl());
		return server;
	}

	/** The VoIP stand-in holding the CRM seed's company account and users' clients, the SDK's setting pointed at it. */
	public static VoipServer voip() {
		CrmState s = server().getState();
		VoipServer voip = VoipServer.start(Json.str(s.company(), "voipAccountID"), Json.str(s.company(), "voipAccountToken"));
		for (JsonObject u : s.table("users")) {
			voip.addClient(Json.str(u, "voipUserID"), Json.str(u, "voipUserPwd"));
		}
		System.setProperty(SdkConfig.SERVER_URL_PROPERTY, voip.getServerUrl());
		return voip;
	}

	/** Plays the system for the services the app started or stopped since: running holds them by class name. */
	@SuppressWarnings("unchecked")
	public static void runServices(Map<String, ServiceController<? extends Service>> running) throws ClassNotFoundException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent i;
		// Drains all pending starts, then stops, until both queues are empty; starts are handled
		// first.
		while (true) {
			if ((i = app.getNextStartedService()) != null) {
				String name = i.getComponent().getClassName();
				// A service is created once per class name; later starts only run another start
				// command on it.
				if (!running.containsKey(name)) {
					running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create());
				}
				running.get(name).withIntent(i).startCommand(0, 0);
			} else if ((i = app.getNextStoppedService()) != null) {
				// A stop of a service that was never started here is ignored.
				ServiceController<? extends Service> c = running.remove(i.getComponent().getClassName());
				if (c != null) {
					c.destroy();
				}
			} else {
				return;
			}
		}
	}

	/** Logs a seed user in as LoginActivity does, without the screen: user, store, token. */
	public static UserModel login(String userId, String userName, String storeId, String roleName) {
		server();
		UserModel user = new UserModel();
		user.setUserId(userId);
		user.setUserName(userName);
		user.setUserLoginName(userName);
		user.setUserPwd("123456");
		user.setUserCompanyId("c1");
		user.setUserStoreId(storeId);
		UserRoleModel role = new UserRoleModel();
		role.setRoleName(roleName);
		role.setRoleStoreId(storeId);
		role.setRoleCompanyId("c1");
		List<UserRoleModel> roles = new ArrayList<UserRoleModel>();
		roles.add(role);
		user.setUserRoles(roles);
		user.setUserStoreRole(new HashMap<String, String>());
		CusStoreModel store = new CusStoreModel();
		store.setCompanyId("c1");
		store.setStoreId(storeId);
		XJXApplication app = XJXApplication.getInstance();
		app.setUserModel(user);
		app.setUserStore(store);
		app.setToken("");
		return user;
	}

	/** The sales seed user (u1, 置业顾问 at s1). */
	public static UserModel loginSales() {
		return login("u1", "sales", "s1", "置业顾问");
	}

	/** Runs the main looper (its clock moving with real time) while background calls to the stand-in answer. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		long deadline = end + 15000;
		while (System.currentTimeMillis() < end) {
			// The looper is advanced by the same 20 ms the thread sleeps, so its clock keeps pace
			// with real time.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and skips the final drain.
				return;
			}
			if (System.currentTimeMillis() >= end && server != null && server.isBusy(300) && end < deadline) {
				end += 50;// a slow machine: wait for the stand-in's calls to be answered and handed over
			}
		}
		// Runs whatever is due at the end, after the last sleep.
		ShadowLooper.idleMainLooper();
	}
}
