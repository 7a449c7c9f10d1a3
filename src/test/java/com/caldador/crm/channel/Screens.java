package com.caldador.crm.channel;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.crm.TestSupport;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.ui.RoleChooseHelper;
import com.caldador.crm.ui.mine.MyScheduleActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Small helpers for the list and search screens' tests. */
public final class Screens {
	private Screens() {
	}

	/** The controller of the activity open() made last: its pause().resume() is a return to it. */
	static ActivityController<? extends Activity> last;

	/**
	 * Extras are copied into an explicit intent for c; null means none. setup() runs the activity
	 * up to resumed and visible. The idle lets its first load arrive.
	 */
	static <T extends Activity> T open(Class<T> c, Intent extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		if (extras != null) {
			i.putExtras(extras);
		}
		// Overwritten on every call. A test that returns to an earlier screen must keep its
		// controller before opening another.
		last = Robolectric.buildActivity(c, i).setup();
		T a = c.cast(last.get());
		TestSupport.idle(1500);
		return a;
	}

	/** The rows of a list, without its header and footer views. */
	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Pull-to-refresh lists wrap their adapter for header and footer views. Unwrapping makes
		// counts and positions refer to data rows only.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Runs the main looper until the condition holds (at most 8 s): the stand-in answers on another thread. */
	static void until(Callable<Boolean> done) {
		try {
			// 80 rounds of 100 ms. When the condition never holds it just returns, so each
			// caller's assertion afterwards is what fails.
			for (int i = 0; i < 80 && !done.call(); i++) {
				TestSupport.idle(100);
			}
		} catch (Exception e) {
			// Turns a checked exception from the condition into a test failure.
			throw new AssertionError(e);
		}
	}

	/** A row of the to-do counters (the view tagged with the ScheduleModel field) and its number. */
	static View row(Activity a, String field) {
		// Gives null when no view carries the tag, which the consultant test relies on.
		return a.getWindow().getDecorView().findViewWithTag(field);
	}

	static String count(Activity a, String field) {
		// Child 0 of a row is its label, child 1 its number.
		return ((TextView) ((ViewGroup) row(a, field)).getChildAt(1)).getText().toString();
	}

	/** Opens the to-do screen as the user (roles as LoginActivity reads them) once the counters are in. */
	static MyScheduleActivity schedule(UserModel u) {
		// Roles are resolved before the screen opens. The callback's result is not needed here.
		RoleChooseHelper.getInstance().getRole(u, new RoleChooseHelper.OnChooseResult() {
			@Override
			public void onResult(RoleChooseHelper.Roles role) {
			}
		});
		final MyScheduleActivity a = open(MyScheduleActivity.class, null);
		// The followed counter is shown for both roles, so it marks that the counters have loaded
		// for either one.
		until(() -> count(a, "followedChannelCusCount").length() > 0);
		return a;
	}

	/** Types text and presses enter, as the search boxes expect. */
	public static void search(EditText et, String text) {
		et.setText(text);
		// Only the key-up of enter is sent.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestSupport.idle(1500);
	}
}
