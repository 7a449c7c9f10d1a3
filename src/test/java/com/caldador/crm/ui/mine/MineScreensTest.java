/*
 * Checks the sales user's own screens against the local server: the message centre, the
 * performance details and summary, and the ranking. Lists live in RefreshListFragment pages,
 * reached by pager tag or container id, and their data adapters are unwrapped from any header
 * wrapper. Paging is driven by calling the fragments' footer refresh listener directly and then
 * letting the requests finish. Test data is added straight into the server's tables before a
 * screen opens. A last test lays out a ranking bar by hand to check the width of its filled part.
 */
package com.caldador.crm.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.model.BonusModel;
import com.caldador.crm.model.MsgModel;
import com.caldador.crm.model.RankModel;
import com.caldador.crm.ui.view.RankProgressBar;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.List;

import standin.crm.CrmServer;

/** Message centre, performance details and ranking of the sales user u1 (张晓明, store s1). */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
	/**
	 * Gives access to the server's tables, which the paging test extends with its own rows.
	 */
	private CrmServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.loginSales();
	}

	/**
	 * Header or footer views make the list wrap its adapter, so the inner one is returned to keep
	 * positions and counts free of extra rows.
	 */
	private static ListAdapter data(RefreshListFragment f) {
		ListAdapter a = f.getListview().getListview().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * Pages are found by FragmentPagerAdapter's tag "android:switcher:<pager id>:<position>"; a
	 * position that does not exist yields null.
	 */
	private static RefreshListFragment page(FragmentActivity a, int vpId, int i) {
		return (RefreshListFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vpId + ":" + i);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void readingAMessageMarksItRead() {
		// The controller is kept so the list screen can later be paused and resumed.
		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
		TestSupport.idle(1500);
		RefreshListFragment frag = (RefreshListFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.frag_container);
		ListAdapter list = data(frag);
		// The first page holds 10 messages.
		assertEquals(10, list.getCount());
		frag.getRefreshListener().onFooterRefresh();
		TestSupport.idle(1500);
		// The footer refresh appends the next page, bringing the count to 12.
		assertEquals(12, list.getCount());
		// The newest message comes first and is still unread.
		MsgModel newest = (MsgModel) list.getItem(0);
		assertEquals("m12", newest.getMsgId());
		assertEquals(false, newest.isIsRead());

		ListView lv = frag.getListview().getListview();
		// The position is offset by the header count so the click lands on the first data row.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent open = shadowOf(c.get()).getNextStartedActivity();
		MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
		TestSupport.idle(1500);
		assertEquals(newest.getMsgTitle(), text(detail.getWindow().getDecorView(), R.id.tv_msgTitle));
		// The detail screen shows the message's title and its sender.
		assertEquals("李丽", text(detail.getWindow().getDecorView(), R.id.tv_msgUserName));

		c.pause().resume(); // back to the list: it reloads
		TestSupport.idle(1500);
		// After returning, the message that was opened now comes back as read.
		assertTrue(((MsgModel) list.getItem(0)).isIsRead());
		// The reload fetches only the first page again, so the count falls back from 12 to 10.
		assertEquals(10, list.getCount());
	}

	private static String sum(ListAdapter a) {
		BigDecimal t = BigDecimal.ZERO;
		// BigDecimal keeps each amount exact, so the sum's plain string must match the total the
		// screen shows, digit for digit.
		for (int i = 0; i < a.getCount(); i++) t = t.add(new BigDecimal(((BonusModel) a.getItem(i)).getPerformanceAmount()));
		return t.toPlainString();
	}

	@Test
	public void performanceDetailsAddUpToTheTotals() {
		// Index 1 makes the details open on the second tab, checked at the end of this part.
		Intent i = new Intent().putExtra("index", 1);
		BonusDetailActivity a = Robolectric.buildActivity(BonusDetailActivity.class, i).setup().get();
		TestSupport.idle(2500);
		RefreshListFragment order = page(a, R.id.vp, 0), contract = page(a, R.id.vp, 1), received = page(a, R.id.vp, 2);
		contract.getRefreshListener().onFooterRefresh(); // 11 contracts: two pages
		TestSupport.idle(1500);
		View root = a.getWindow().getDecorView();
		// Order, contract and received tabs hold 3, 11 and 2 rows.
		assertEquals(3, data(order).getCount());
		assertEquals(11, data(contract).getCount());
		assertEquals(2, data(received).getCount());
		// Each total at the top equals the sum of its own tab's amounts.
		assertEquals(text(root, R.id.tv1), sum(data(order)));
		assertEquals(text(root, R.id.tv2), sum(data(contract)));
		assertEquals(text(root, R.id.tv_3), sum(data(received)));
		assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp)).getCurrentItem());

		// the summary screen: its 明细 opens these details
		BonusActivity summary = Robolectric.buildActivity(BonusActivity.class).setup().get();
		TestSupport.idle(2500);
		assertEquals(3, data(page(summary, R.id.vp, 0)).getCount());
		// The right button of the summary's top bar starts the details screen.
		summary.topbar.findViewById(R.id.tb_right).performClick();
		assertEquals(BonusDetailActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachDetailTabLoadsItsOwnNextPage() {
		// A new user in a store of their own, so only the rows added below count.
		TestSupport.login("u9", "新人", "s9", "置业顾问");
		List<JsonObject> perf = server.getState().table("performance");
		for (int k = 0; k < 22; k++) { // 11 认购 (type 1) and 11 签约 (type 0) in a store of their own
			// Each new row is a deep copy of the first one, so changing it leaves the original row
			// as it was.
			JsonObject p = perf.get(0).deepCopy();
			p.addProperty("userId", "u9");
			p.addProperty("storeId", "s9");
			// k % 2 alternates between types 0 and 1, giving 11 rows of each.
			p.addProperty("type", String.valueOf(k % 2));
			perf.add(p);
		}
		BonusDetailActivity a = Robolectric.buildActivity(BonusDetailActivity.class).setup().get();
		TestSupport.idle(2500);
		RefreshListFragment order = page(a, R.id.vp, 0), contract = page(a, R.id.vp, 1);
		// Both tabs are paged one after the other; each count reaching 11 shows that every tab
		// fetched its own second page rather than the other tab's.
		contract.getRefreshListener().onFooterRefresh();
		TestSupport.idle(1500);
		order.getRefreshListener().onFooterRefresh();
		TestSupport.idle(1500);
		assertEquals(11, data(contract).getCount());
		assertEquals(11, data(order).getCount());
	}

	@Test
	public void rankingFollowsTheStandInAndShowsMyPlace() {
		RankListActivity a = Robolectric.buildActivity(RankListActivity.class).setup().get();
		TestSupport.idle(2500);
		// The expected name order for each of the three ranking tabs.
		String[][] expected = {{"李丽", "张晓明", "赵强"}, {"张晓明", "赵强", "李丽"}, {"李丽", "张晓明", "赵强"}};
		for (int t = 0; t < 3; t++) {
			RefreshListFragment f = page(a, R.id.vp, t);
			ListAdapter list = data(f);
			assertEquals(3, list.getCount());
			for (int k = 0; k < 3; k++) {
				RankModel m = (RankModel) list.getItem(k);
				assertEquals(expected[t][k], m.getRankUserName());
				View row = list.getView(k, null, f.getListview().getListview());
				int color = ((TextView) row.findViewById(R.id.rankUserName)).getCurrentTextColor();
				// Only u1's row is drawn in orange, and every other row is not.
				assertEquals(m.getRankUserId().equals("u1"), color == a.getResources().getColor(R.color.orange));
			}
		}
		// Tab 1's top row shows its count with the unit 套.
		assertEquals("11套", text(data(page(a, R.id.vp, 1)).getView(0, null, null), R.id.rankCount));

		// a recycled row: my highlight and the medal colours stay with their own rows
		ListAdapter list = data(page(a, R.id.vp, 0));
		View gold = list.getView(0, null, null), mine = list.getView(1, null, null);
		// The view that held u1's row is reused for position 2, and the orange must not carry over
		// to it.
		int color = ((TextView) list.getView(2, mine, null).findViewById(R.id.rankUserName)).getCurrentTextColor();
		assertNotEquals(a.getResources().getColor(R.color.orange), color);
		GradientDrawable bar = (GradientDrawable) gold.findViewById(R.id.progress_view).getBackground();
		// The first row's bar keeps its medal colour.
		assertEquals(Color.parseColor("#f7e53c"), bar.getColor().getDefaultColor());
	}

	@Test
	public void rankBarKeepsItsShareWhenSetAgain() {
		RankProgressBar bar = new RankProgressBar(RuntimeEnvironment.getApplication());
		// Lays the bar out at 200 wide three times and sets the share to 0.5 during the first two
		// rounds.
		for (int i = 0; i < 3; i++) { // laid out 200 wide, half set; again; laid out
			bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0);
			bar.layout(0, 0, 200, 10);
			if (i < 2) bar.setProgress(0.5f);
		}
		// 200 × 0.5 = 100: setting the same share again and laying out again must not change the
		// filled width.
		assertEquals(100, bar.findViewById(R.id.progress_view).getWidth());
	}
}
