/*
 * Checks the to-do screen per role through its counter rows, which Screens finds by tag; each
 * row's second child holds the count. A store s1 manager gets four pager pages, the channel and
 * recommend counts, and the 推荐客户 row label. The manager's rows either swap a fragment into
 * frag_container or start another activity. A consultant gets two pages, no to-dispatch row and
 * their own to-follow and followed counts.
 */
package com.caldador.crm.channel;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.ChannelListFragment;
import com.caldador.crm.fragment.CustomerListFragment;
import com.caldador.crm.fragment.RecommendListFragment;
import com.caldador.crm.ui.mine.DispatchCustomerActivity;
import com.caldador.crm.ui.mine.MyScheduleActivity;
import com.caldador.crm.ui.mine.NotToVisitCusCountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My to-do counters, by role; each row opens its list. */
@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {

	/**
	 * Clicks a counter row and runs the pending transaction, so the fragment that row put into
	 * frag_container can be returned at once.
	 */
	static Fragment opens(MyScheduleActivity a, String field) {
		Screens.row(a, field).performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		return a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
	}

	@Test
	public void managerCountsAndRows() {
		MyScheduleActivity a = Screens.schedule(TestSupport.login("u2", "manager", "s1", "案场经理"));
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
		// Four pages for a manager against two for a consultant below; page 1's title also differs
		// by role.
		assertEquals(4, vp.getAdapter().getCount());
		assertEquals("待分配", vp.getAdapter().getPageTitle(1));
		// store s1: 3 to dispatch, 6 dispatched, 1 overdue, 7 not yet visited (5 of 张晓明, 2 of 赵强)
		assertEquals("3", Screens.count(a, "toShareChannelCusCount"));
		assertEquals("6", Screens.count(a, "sharedChannelCusCount"));
		assertEquals("1", Screens.count(a, "exceedTimeChannelCusCount"));
		assertEquals("7", Screens.count(a, "notToVisitChannelCusCount"));
		// the recommend rows count store-wide, as their lists do: 21 22 23 24 25 27 28
		String n = "";
		// Each count is followed by one space, so the seven fields build a string ending in a
		// space.
		for (String f : "allRecommend allAllot toShareRecommendCus sharedRecommendCus exceedTimeRecommendCus toFollowRecommendCus followedRecommendCus".split(" ")) {
			n += Screens.count(a, f + "Count") + " ";
		}
		assertEquals("2 1 2 3 1 2 1 ", n);
		// a manager's "我的推荐" rows read "推荐客户"
		assertEquals("推荐客户", ((TextView) ((ViewGroup) Screens.row(a, "todayRecommendCount")).getChildAt(0)).getText());

		Screens.row(a, "exceedTimeChannelCusCount").performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		final ChannelListFragment f = (ChannelListFragment) a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
		// The overdue row reuses ChannelListFragment and tells it apart only by its title.
		assertEquals("超期未跟进渠道客户", f.frag_topbar.getTitle().getText().toString());
		final ListView lv = f.getListview().getListview();
		// One row, matching the overdue counter of 1.
		Screens.until(() -> Screens.rows(lv).getCount() == 1);

		// This row starts NotToVisitCusCountActivity instead of swapping a fragment.
		Screens.row(a, "notToVisitChannelCusCount").performClick();
		assertEquals(NotToVisitCusCountActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// rows of the customers' and recommendations' areas
		assertTrue(opens(a, "follwCount") instanceof CustomerListFragment);
		assertTrue(opens(a, "toShareRecommendCusCount") instanceof RecommendListFragment);
		// The shared-recommendations row starts DispatchCustomerActivity instead of adding a
		// fragment.
		Screens.row(a, "sharedRecommendCusCount").performClick();
		assertEquals(DispatchCustomerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		Screens.row(a, "todayRecommendCount").performClick();
		// The today row's started intent carries "6" under the tag extra.
		assertEquals("6", shadowOf(a).getNextStartedActivity().getStringExtra("tag"));
	}

	@Test
	public void consultantSeesOwnFollowCounts() {
		MyScheduleActivity a = Screens.schedule(TestSupport.login("u4", "both", "s1", "置业顾问"));
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals("待跟进", vp.getAdapter().getPageTitle(1));
		// findViewWithTag returns null, so the to-dispatch row is not in a consultant's view tree
		// at all.
		assertNull(Screens.row(a, "toShareChannelCusCount"));
		assertEquals("1", Screens.count(a, "toFollowChannelCusCount"));
		assertEquals("1", Screens.count(a, "followedChannelCusCount"));
	}
}
