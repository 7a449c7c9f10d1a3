/*
 * Checks app start-up. launch resolves the launcher activity from the package manager's launch
 * intent and builds it, much as the system would. The first launch must be SplashActivity, which
 * starts nothing within 1 s but has opened the guide by 2.5 s. A second launch goes to
 * LoginActivity instead. The guide test pages through all four pages and taps inside the last one
 * to reach login.
 */
package com.caldador.crm.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.app.XJXApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Start and guide: the launcher from the manifest, the splash's delay, the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent is taken from the manifest, so the test follows whichever activity is
		// declared as launcher.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	@Test
	public void firstRunShowsSplashThenGuide_laterRunsLogin() throws Exception {
		Activity splash = launch();
		assertEquals(SplashActivity.class, splash.getClass());
		TestSupport.idle(1000);
		assertNull("still on the splash before its delay", shadowOf(splash).getNextStartedActivity());
		TestSupport.idle(1500);
		assertEquals(UserGuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The first-run flag is false after the splash, and the second launch below then leads to
		// login instead of the guide.
		assertFalse(XJXApplication.getInstance().getIsFirst());

		Activity again = launch();
		TestSupport.idle(2500);
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideLastPageOpensLogin() {
		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp);
		assertEquals(4, pager.getAdapter().getCount());
		// Pages 1 to 3 are shown in turn; reaching the last page alone starts nothing, as the next
		// assert shows.
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page);
			TestSupport.idle(100);
		}
		assertNull(shadowOf(guide).getNextStartedActivity());
		View page = guide.fragList.get(3).getView();// the fragment's own layout, wrapped by the support library
		((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0).performClick();
		// The click on that inner view of the last page is what starts LoginActivity.
		TestSupport.idle(100);
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
