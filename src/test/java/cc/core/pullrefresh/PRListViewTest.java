/*
 * Runs a PRListView inside a Robolectric activity with a three-item adapter. The header and footer
 * refresh callbacks and the retry taps increment counters that the tests check. Gestures are sent
 * as synthetic touch events to the inner list. The main looper is then idled so that animations
 * and posted work settle before each assertion.
 */
package cc.core.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.time.Duration;

import org.junit.Before;
import com.nineoldandroids.animation.ValueAnimator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules of the pull-to-refresh list that the list threads rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PRListViewTest
{
	private PRListView lv;
	private int headers, footers, retries;

	@Before
	public void setUp()
	{
		ValueAnimator.clearAllAnimations();// animations an earlier test left running
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		lv = new PRListView(activity);
		lv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
		lv.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onHeaderRefresh()
			{
				headers++;
			}

			@Override
			public void onFooterRefresh()
			{
				footers++;
			}
		});
		activity.setContentView(lv);
		// Lets layout and any setup animation finish, so each test starts from a settled list.
		idle();
	}

	private void idle()
	{
		// Advances the paused main-looper clock by one second and runs every task due in that
		// span, including animation frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Drag the inner list from y=10 down to y, then let go. */
	private void pull(float y)
	{
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			lv.getListview().dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, action == MotionEvent.ACTION_DOWN ? 10 : y, 0));
		idle();
	}

	@Test
	public void pullPastHeaderRefreshesAndCompleteHidesIt()
	{
		pull(400);
		assertEquals(1, headers);
		assertEquals(PullRefreshBase.State.HEAD_REFRESHING, lv.getState());
		// While refreshing, the content stays offset by exactly the header height.
		assertEquals(lv.headerHeight, lv.layoutBase.getTranslationY(), 0.5f);
		lv.onRefreshComplete();
		idle();
		assertEquals(PullRefreshBase.State.NORMAL, lv.getState());
		assertEquals(0, lv.layoutBase.getTranslationY(), 0.5f);
		pull(40);// not past the header: springs back without refreshing
		assertEquals(1, headers);
		assertEquals(0, lv.layoutBase.getTranslationY(), 0.5f);
	}

	@Test
	public void visibleFooterLoadsMoreAndErrorClickRetries()
	{
		lv.setMode(PullRefreshBase.Mode.BOTH);
		// In BOTH mode, showing the footer starts a footer refresh on its own, without any drag.
		lv.showFooterView();
		idle();
		assertEquals(1, footers);
		lv.setFooterRefreshError(true);
		// A new layout pass while the footer shows an error must not start a second load.
		lv.getListview().requestLayout();
		idle();
		assertEquals(1, footers);// an error footer waits for a tap
		lv.setFooterClickListener(v -> retries++);
		// The tap both calls the retry listener and clears the error state.
		lv.footerView.performClick();
		assertEquals(1, retries);
		assertFalse(lv.footerView.isError());
		lv.onRefreshComplete();
		assertEquals(PullRefreshBase.State.NORMAL, lv.getState());
	}

	@Test
	public void emptyViewTapRetriesWhenTheListenerComesAfterTheView()
	{
		lv.setEmptyView(new android.widget.TextView(lv.getContext()));
		// Checks that the tap listener takes effect even when it is set after the empty view.
		lv.setEmptyViewClickListener(v -> retries++);
		lv.getListview().getEmptyView().performClick();
		assertEquals(1, retries);
	}

	@Test
	public void disabledModeBlocksPulling()
	{
		// DISABLE must block both the refresh callback and any visible drag offset.
		lv.setMode(PullRefreshBase.Mode.DISABLE);
		pull(400);
		assertEquals(0, headers);
		assertEquals(0, lv.layoutBase.getTranslationY(), 0.5f);
	}
}
