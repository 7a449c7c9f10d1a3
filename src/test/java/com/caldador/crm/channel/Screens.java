package com.caldador.crm.channel;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldador.crm.TestSupport;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Small helpers for the channel screens' tests. */
final class Screens {
	private Screens() {
	}

	static <T extends Activity> T open(Class<T> c, Intent extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		if (extras != null) {
			i.putExtras(extras);
		}
		T a = Robolectric.buildActivity(c, i).setup().get();
		TestSupport.idle(1500);
		return a;
	}

	/** The rows of a list, without its header and footer views. */
	static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Runs the main looper until the condition holds (at most 8 s): the stand-in answers on another thread. */
	static void until(Callable<Boolean> done) {
		try {
			for (int i = 0; i < 80 && !done.call(); i++) {
				TestSupport.idle(100);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Types text and presses enter, as the search boxes expect. */
	static void search(EditText et, String text) {
		et.setText(text);
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestSupport.idle(1500);
	}
}
