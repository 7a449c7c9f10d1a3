/*
 * Tests recommended customers who have not yet visited. host() and search() open a fragment or a
 * search screen ready for checks. notVisitedPerConsultant goes from a manager's per-consultant
 * counts to one consultant's list. There it shares a customer, checks how a recycled row is
 * rebound and searches. toFollowAndFollowedThenConvert uses u1's to-follow and followed lists. It
 * turns a followed customer into a visit with AddCustomerActivity, after which the customer leaves
 * the followed list. followHistory opens r6's follow history and its add-follow screen. Server
 * state carries over between steps within a test, so the order of steps matters.
 */
package com.caldador.crm.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caldador.core.BaseFragment;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.channel.Screens;
import com.caldador.crm.adapter.NotShareRecommendCusListAdapter;
import com.caldador.crm.fragment.FollowedRecommendCusFragment;
import com.caldador.crm.fragment.NotRecommendRefreshListFragment;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.fragment.ToFollowRecommendCusFragment;
import com.caldador.crm.model.DispatchedCustomerEntity;
import com.caldador.crm.model.NotVisitCusCountModel;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.ui.customers.CustomerDetailActivity;
import com.caldador.crm.ui.mine.FollowRecommendCusSearchActivity;
import com.caldador.crm.ui.mine.NotToVisitRecommendSearchActivity;
import com.caldador.crm.ui.customers.AddCustomerActivity;
import com.caldador.crm.ui.mine.NotToVisitRecommendCusCountActivity;
import com.caldador.crm.ui.mine.NotToVisitRecommendListActivity;
import com.caldador.crm.ui.mine.AddRecommendFollowContentActivity;
import com.caldador.crm.ui.mine.ToFollowRecommendHistoryListActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.core.pullrefresh.PRListView;

import static com.caldador.crm.recommend.RecommendCustomerTest.rows;
import static com.caldador.crm.recommend.RecommendCustomerTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Not yet visited recommended customers; to follow / followed; follow history; convert to a visit. */
@RunWith(RobolectricTestRunner.class)
public class NotVisitedRecommendTest {

	/**
	 * Hosts any BaseFragment with the given type and the fixed title under the plain keys "type"
	 * and "title". The fragment is attached at once, and the 1500 ms idle lets its first page
	 * load.
	 */
	static <T extends BaseFragment> T host(Class<T> c, String type) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("title", "推荐客户");
		@SuppressWarnings("unchecked")
		T f = (T) BaseFragment.getInstance(c, args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TestSupport.idle(1500);
		return f;
	}

	/** The search screen the intent opens, with the key entered; its result list. */
	static ListView search(Class<? extends FragmentActivity> c, Intent i, String key) {
		FragmentActivity a = Robolectric.buildActivity(c, i).setup().get();
		EditText et = (EditText) a.findViewById(R.id.et_cus_search);
		// Screens.search enters the key and runs the search; the result list lives in the
		// PRListView lv_cus_search.
		Screens.search(et, key);
		return ((PRListView) a.findViewById(R.id.lv_cus_search)).getListview();
	}

	@Test
	public void notVisitedPerConsultant() {
		// The per-consultant counts need a manager login.
		TestSupport.login("u2", "manager", "s1", "案场经理");
		NotToVisitRecommendCusCountActivity c = Robolectric.buildActivity(NotToVisitRecommendCusCountActivity.class).setup().get();
		TestSupport.idle(1500);
		ListView cl = (ListView) c.findViewById(R.id.lv);
		// Finds u1's row by user id, because the order of rows is not fixed; if u1 is absent, me
		// stays -1 and getItem fails.
		int me = -1;
		for (int k = 0; k < cl.getAdapter().getCount(); k++) {
			if ("u1".equals(((NotVisitCusCountModel) cl.getAdapter().getItem(k)).getUserId())) me = k;
		}
		int count = ((NotVisitCusCountModel) cl.getAdapter().getItem(me)).getCount(); // r5, r6 until r6 is visited
		// A null view is enough: the click starts the not-visited list with type "4".
		cl.performItemClick(null, me, me);
		Intent open = shadowOf(c).getNextStartedActivity();
		assertEquals("4", open.getStringExtra("type"));
		NotToVisitRecommendListActivity l = Robolectric.buildActivity(NotToVisitRecommendListActivity.class, open).setup().get();
		TestSupport.idle(1500);
		// The list fragment comes from the activity's layout at project_refresh_frag, not from a
		// transaction.
		NotRecommendRefreshListFragment nf = (NotRecommendRefreshListFragment) l.getSupportFragmentManager()
				.findFragmentById(R.id.project_refresh_frag);
		ListView ll = nf.getListview().getListview();
		// The list must show exactly as many rows as the count on the summary screen.
		assertEquals(count, rows(ll).getCount());
		nf.btn_share.performClick();
		assertEquals("请选择推荐客户", ShadowToast.getTextOfLatestToast());
		rows(ll).getView(0, null, ll).findViewById(R.id.ll).performClick();
		nf.btn_share.performClick();
		// Selecting row 0 and sharing passes its id as "r5," once something is selected.
		assertEquals("r5,", shadowOf(l).getNextStartedActivity().getStringExtra("params"));
		// a recycled row bound to a customer without an allocation date shows none
		View first = rows(ll).getView(0, null, ll);
		((NotShareRecommendCusListAdapter) rows(ll)).getList().add(new Gson().fromJson("{\"userName\":\"吴昊\"}", DispatchedCustomerEntity.class));
		// An entity holding only userName is appended and bound into row 0's view. The allocation
		// date must be blanked, not left showing r5's date.
		assertEquals("", text(rows(ll).getView(rows(ll).getCount() - 1, first, ll), R.id.tv_fp_time));

		// search this consultant's list; a row opens the customer detail
		nf.frag_topbar.getRightView().performClick();
		// The top-bar search carries the consultant's id as agentId, limiting the search to u1's
		// customers.
		Intent search = shadowOf(l).getNextStartedActivity();
		assertEquals("u1", search.getStringExtra("agentId"));
		NotToVisitRecommendSearchActivity sa = Robolectric.buildActivity(NotToVisitRecommendSearchActivity.class, search).setup().get();
		EditText et = (EditText) sa.findViewById(R.id.et_cus_search);
		Screens.search(et, "郑凯");
		ListView sl = ((PRListView) sa.findViewById(R.id.lv_cus_search)).getListview();
		assertEquals(1, rows(sl).getCount());
		// A result click opens CustomerDetailActivity with the full entity serialized under
		// "model".
		sl.performItemClick(null, 0, 0);
		Intent detail = shadowOf(sa).getNextStartedActivity();
		assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("r5", ((DispatchedCustomerEntity) detail.getSerializableExtra("model")).getRowId());
		// after loading more, a new keyword's results replace the list: 何静 is another consultant's
		((PRListView) sa.findViewById(R.id.lv_cus_search)).getOnRefreshListener().onFooterRefresh();
		// Let the load-more page finish before the next keyword replaces it.
		TestSupport.idle(1500);
		Screens.search(et, "何静");
		assertEquals(0, rows(sl).getCount());
	}

	@Test
	public void toFollowAndFollowedThenConvert() {
		UserModel u1 = TestSupport.login("u1", "张晓明", "s1", "置业顾问"); // the name LoginValidate gives u1
		// fromSchedule opens the list behind the schedule count "toFollowRecommendCusCount".
		ToFollowRecommendCusFragment to = (ToFollowRecommendCusFragment) RecommendCustomerTest.fromSchedule(u1, "toFollowRecommendCusCount");
		ListView tl = to.getListview().getListview();
		assertEquals(1, rows(tl).getCount());
		View row = rows(tl).getView(0, null, tl);
		assertEquals("郑凯", text(row, R.id.tv_cus_name));
		// The note icon starts a screen given the row's id as cusId.
		row.findViewById(R.id.img_note).performClick();
		assertEquals("r5", shadowOf(to.getActivity()).getNextStartedActivity().getStringExtra("cusId"));

		FollowedRecommendCusFragment done = (FollowedRecommendCusFragment) RecommendCustomerTest.fromSchedule(u1, "followedRecommendCusCount");
		ListView dl = done.getListview().getListview();
		assertEquals(1, rows(dl).getCount());
		// its search finds 冯雪 by name; the row opens her detail
		done.frag_topbar.getRightView().performClick();
		// The followed list's top bar starts the search, and search() builds that search screen
		// from the intent and enters the name.
		ListView sl = search(FollowRecommendCusSearchActivity.class, shadowOf(done.getActivity()).getNextStartedActivity(), "冯雪");
		assertEquals(1, rows(sl).getCount());
		sl.performItemClick(null, 0, 0);
		// The search activity is reached through the result list's context, since search() returns
		// only the list.
		Intent detail = shadowOf((android.app.Activity) sl.getContext()).getNextStartedActivity();
		assertEquals("r6", ((DispatchedCustomerEntity) detail.getSerializableExtra("model")).getRowId());
		// The row button starts AddCustomerActivity with type "2" and the recommended customer's
		// id, linking the new visit to r6.
		rows(dl).getView(0, null, dl).findViewById(R.id.btn).performClick();
		Intent add = shadowOf(done.getActivity()).getNextStartedActivity();
		assertEquals(AddCustomerActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("2", add.getStringExtra("type"));
		assertEquals("r6", add.getStringExtra("recommendCustomerId"));

		// converted into a visit: it is 已转访 and leaves the followed list
		Robolectric.buildActivity(AddCustomerActivity.class, add).setup().get().findViewById(R.id.btn_submit).performClick();
		// The form is submitted as prefilled from the intent; the idle lets the save finish.
		TestSupport.idle(1500);
		// A fresh followed fragment (type "6") reloads from the server, so the converted r6 is
		// gone.
		FollowedRecommendCusFragment after = host(FollowedRecommendCusFragment.class, "6");
		assertEquals(0, rows(after.getListview().getListview()).getCount());
	}

	@Test
	public void followHistory() {
		TestSupport.loginSales();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ToFollowRecommendHistoryListActivity.class)
				.putExtra("cusId", "r6");
		ToFollowRecommendHistoryListActivity a = Robolectric.buildActivity(ToFollowRecommendHistoryListActivity.class, i)
				.setup().get();
		TestSupport.idle(1500);
		// The history list fragment comes from the layout at project_refresh_frag.
		RefreshListFragment f = (RefreshListFragment) a.getSupportFragmentManager().findFragmentById(R.id.project_refresh_frag);
		ListView lv = f.getListview().getListview();
		assertEquals(1, rows(lv).getCount());
		// r6 has one follow entry, by 张晓明.
		assertEquals("张晓明", text(rows(lv).getView(0, null, lv), R.id.tv_follow_name));
		// The top-bar action opens AddRecommendFollowContentActivity for the same customer id.
		f.frag_topbar.getRightView().performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(AddRecommendFollowContentActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("r6", add.getStringExtra("cusId"));
	}
}
