package com.caldador.crm;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldador.ccp.manager.SysSpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.voip.VoipServer;

import cn.jpush.android.service.PushService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app (README): starts the CRM and VoIP stand-ins, creates the Application and
 * the launcher activity from the manifest, follows each activity it starts and prints its name and visible
 * texts, and runs the services the app starts (the Call客 VoIP connection). Optional input for a screen:
 * -Dhost.input="et_user=sales,et_pwd=123456" -Dhost.click=btn_login
 * (view ids of the screen that has them); -Dhost.push='{"type":1}' opens a push (its extras) where the screens stop. Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		System.out.println("CRM stand-in at " + TestSupport.server().getBaseUrl());
		VoipServer voip = TestSupport.voip();
		System.out.println("VoIP stand-in at " + voip.getServerUrl());
		// Services outlive a single screen and are keyed by class name, so a service started on
		// one screen and stopped on a later one is destroyed through the same controller.
		Map<String, ServiceController<? extends Service>> services = new HashMap<>();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		boolean inputDone = false;
		String push = System.getProperty("host.push", "");
		for (int screens = 0; intent != null && screens < 10; screens++) {
			// An implicit intent names no activity class to build here, so the walk stops at it.
			if (intent.getComponent() == null) {
				System.out.println("-> leaves the app: " + intent);
				break;
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(c, intent).setup().get();
			TestSupport.idle(2500);
			System.out.println("== " + c.getName());
			System.out.println("   " + texts(activity.getWindow().getDecorView(), new ArrayList<String>()));
			// Input is tried on each screen until one has the click target; after that, no later
			// screen gets it again.
			if (!inputDone) {
				inputDone = input(activity);
				TestSupport.idle(2500);
			}
			TestSupport.runServices(services);
			// Each call returns and removes the next queued start, so the same intent is never
			// followed twice.
			intent = shadowOf(activity).getNextStartedActivity();
			// Only a screen that started nothing gets paged, and only while the input is still
			// pending.
			if (intent == null && !inputDone && pageThrough(activity.getWindow().getDecorView())) {
				TestSupport.idle(1000);
				intent = shadowOf(activity).getNextStartedActivity();
			}
			// The push is cleared right after it opens, so at most one push is sent per run.
			if (intent == null && !push.isEmpty()) {
				System.out.println("   -> push opened: " + push);
				PushService.openNotification(app, push);
				push = "";
				TestSupport.idle(500);
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
		TestSupport.idle(2000);
		String client = SysSpManager.getInstance(app).getVoipId();
		System.out.println("VoIP client '" + client + "' online at the stand-in: " + voip.isOnline(client));
	}

	/** A screen of pages (the guide): swipe to the last page and tap it, as a person would. */
	private static boolean pageThrough(View view) {
		// The first ViewPager with an adapter found depth-first is the one paged. Items 1 to
		// count-1 are selected in turn, so a 3-page adapter goes to 1 and then 2, and the printout
		// reads 3/3.
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			ViewPager pager = (ViewPager) view;
			for (int i = 1; i < pager.getAdapter().getCount(); i++) {
				pager.setCurrentItem(i);
				TestSupport.idle(200);
			}
			System.out.println("   -> paged to " + (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount() + ", tap");
			// The return value says whether some view in the pager accepted the click. Pages
			// without a listener give false, and the caller then finds no started activity.
			return tap(pager);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (pageThrough(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean tap(View view) {
		if (view == null) {
			return false;
		}
		// The search is depth-first and the first view with a click listener wins, so a listener
		// on the pager itself beats any on its pages.
		if (view.hasOnClickListeners()) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static List<String> texts(View view, List<String> out) {
		// Hidden subtrees are skipped entirely. A TextView of zero width is also left out, so text
		// that was never laid out is not printed.
		if (!view.isShown()) {
			return out;
		}
		if (view instanceof TextView && view.getWidth() > 0 && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Types -Dhost.input and clicks -Dhost.click when this screen has those views. */
	private static boolean input(Activity activity) {
		String click = System.getProperty("host.click", "");
		int clickId = id(activity, click);
		// Nothing is typed unless this screen has the click target. Returning false keeps the
		// input waiting for a later screen that has it.
		if (click.isEmpty() || activity.findViewById(clickId) == null) {
			return false;
		}
		for (String pair : System.getProperty("host.input", "").split(",")) {
			// The limit of 2 keeps any further '=' in the value, so "a=b=c" types "b=c" into a. A
			// pair without '=' is skipped.
			String[] kv = pair.split("=", 2);
			View v = kv.length == 2 ? activity.findViewById(id(activity, kv[0])) : null;
			// An id may name a wrapper rather than the field itself, as the login's et_user wraps
			// et_cus; the first EditText inside the wrapper is filled.
			EditText et = v instanceof EditText ? (EditText) v : v == null ? null : firstEditText(v);
			if (et != null) {
				et.setText(kv[1]);
			}
		}
		System.out.println("   -> input " + System.getProperty("host.input") + ", click " + click);
		activity.findViewById(clickId).performClick();
		return true;
	}

	private static EditText firstEditText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText et = firstEditText(((ViewGroup) v).getChildAt(i));
				if (et != null) {
					return et;
				}
			}
		}
		return null;
	}

	private static int id(Activity activity, String name) {
		// Resources.getIdentifier returns 0 for an unknown name, so a missing view id yields 0
		// rather than an exception.
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
