/*
 * Tests how a store manager deals with recommended customers. The first test searches with
 * RecommendSearchActivity, selects rows and shares them. It also pads the list past 1000 rows to
 * check selection there, and checks that a new keyword replaces earlier results. The second test
 * dispatches a customer to a consultant from the to-dispatch list. It then filters the dispatched
 * list by receiver, store and status in DispatchCustomerActivity. Both log in as manager u2, and
 * both use list helpers shared with RecommendCustomerTest.
 */
package com.caldador.crm.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.caldador.core.BaseFragment;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.channel.Screens;
import com.caldador.crm.adapter.DispatchCustomerListAdapter1;
import com.caldador.crm.fragment.RecommendListFragment;
import com.caldador.crm.model.DispatchedCustomerEntity;
import com.caldador.crm.model.ShareCusModel;
import com.caldador.crm.ui.customers.SharetoRecommendActivity;
import com.caldador.crm.ui.mine.DispatchCustomerActivity;
import com.caldador.crm.ui.mine.RecommendSearchActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recommended customers received by the store, dispatched to consultants; the dispatched list and its filters. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRecommendTest {

	/**
	 * Hosts a RecommendListFragment of the given type in a bare FragmentActivity.
	 * executePendingTransactions attaches it at once, so its views exist before the 1500 ms idle
	 * lets its first page load.
	 */
	static RecommendListFragment list(String type) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putString(RecommendListFragment.ARG_TYPE, type);
		args.putString(RecommendListFragment.ARG_TITLE, "推荐客户");
		RecommendListFragment f = (RecommendListFragment) BaseFragment.getInstance(RecommendListFragment.class, args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TestSupport.idle(1500);
		return f;
	}

	@Test
	public void searchOverdueAndReassign() {
		// Manager u2 of s1; the search screen is opened with type "3".
		TestSupport.login("u2", "manager", "s1", "案场经理");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RecommendSearchActivity.class).putExtra("type", "3");
		RecommendSearchActivity a = Robolectric.buildActivity(RecommendSearchActivity.class, i).setup().get();
		EditText et = (EditText) a.findViewById(R.id.et_cus_search);
		Screens.search(et, "郑凯");
		ListView lv = ((PRListView) a.findViewById(R.id.lv_cus_search)).getListview();
		assertEquals(1, rows(lv).getCount());
		View row = rows(lv).getView(0, null, lv);
		assertEquals("张晓明", text(row, R.id.tv_js_name));
		// Clicking the row's ll container selects it, and the share button passes the selected row
		// ids as a comma-terminated string: one pick gives "r5,".
		row.findViewById(R.id.ll).performClick();
		a.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(SharetoRecommendActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("r5,", share.getStringExtra("params"));

		// a long list: a customer past the thousandth row is shown and picked too
		while (rows(lv).getCount() <= 1000) {
			((DispatchCustomerListAdapter1) rows(lv)).getList().add((DispatchedCustomerEntity) rows(lv).getItem(0));
		}
		// The loop above adds copies of item 0 until the list holds more than 1000 rows, so index
		// 1000 exists. Rebinding that row into its own view after the click must keep its tick.
		View far = rows(lv).getView(1000, null, lv);
		far.findViewById(R.id.ll).performClick();
		assertTrue(((CheckBox) rows(lv).getView(1000, far, lv).findViewById(R.id.cb_channel)).isChecked());
		// after loading more, a new keyword's results replace the list: 王建国 is not dispatched
		((PRListView) a.findViewById(R.id.lv_cus_search)).getOnRefreshListener().onFooterRefresh();
		// The footer refresh loads a further page first; the idle lets it complete before the next
		// search.
		TestSupport.idle(1500);
		// The new keyword must replace the list, not append to it, so the count falls to 0.
		Screens.search(et, "王建国");
		assertEquals(0, rows(lv).getCount());
	}

	@Test
	public void assignAndSeeDispatched() {
		TestSupport.login("u2", "manager", "s1", "案场经理");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DispatchCustomerActivity.class);
		DispatchCustomerActivity a = Robolectric.buildActivity(DispatchCustomerActivity.class, i).setup().get();
		TestSupport.idle(1500);
		ListView lv = ((PRListView) a.findViewById(R.id.lv_refresh_list)).getListview();
		// The dispatched list opens unfiltered with 3 rows.
		assertEquals(3, rows(lv).getCount());

		// to dispatch: r3 and r4; none chosen, then r3 (刘洋) chosen and assigned to 赵强
		RecommendListFragment f = (RecommendListFragment) RecommendCustomerTest.fromSchedule(
				TestSupport.login("u2", "manager", "s1", "案场经理"), "toShareRecommendCusCount");
		ListView tl = f.getListview().getListview();
		// fromSchedule logs in again and opens the list behind the schedule count
		// "toShareRecommendCusCount".
		assertEquals(2, rows(tl).getCount());
		// With nothing selected, sharing only shows the toast and starts no screen.
		f.btn_share.performClick();
		assertEquals("请选择推荐客户", ShadowToast.getTextOfLatestToast());
		View r3 = rows(tl).getView(0, null, tl);
		assertEquals("刘洋", text(r3, R.id.tv_cus_name));
		r3.findViewById(R.id.ll).performClick();
		f.btn_share.performClick();
		Intent share = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals("r3,", share.getStringExtra("params"));
		SharetoRecommendActivity s = Robolectric.buildActivity(SharetoRecommendActivity.class, share).setup().get();
		TestSupport.idle(1500);
		ListView cl = (ListView) s.findViewById(R.id.lv);
		// The consultant list's order is not fixed, so 赵强 is found by user name. If he is missing,
		// zhao stays -1 and getView fails.
		int zhao = -1;
		for (int k = 0; k < cl.getAdapter().getCount(); k++) {
			if ("赵强".equals(((ShareCusModel) cl.getAdapter().getItem(k)).getUserName())) zhao = k;
		}
		View crow = cl.getAdapter().getView(zhao, null, cl);
		cl.performItemClick(crow, zhao, zhao);
		// the ticked row, recycled for another consultant, shows no tick; back on 赵强 it does
		CheckBox tick = (CheckBox) crow.findViewById(R.id.cb_channel);
		// Rebinding the same view at another position (1 if 赵强 is at 0, else 0) must clear the
		// tick. Rebinding it at zhao must set the tick again, so the tick follows the item, not
		// the view.
		cl.getAdapter().getView(zhao == 0 ? 1 : 0, crow, cl);
		assertFalse(tick.isChecked());
		cl.getAdapter().getView(zhao, crow, cl);
		assertTrue(tick.isChecked());
		// Submitting assigns r3 to 赵强 and finishes the screen. A fresh list("1") then holds only
		// r4.
		s.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
		assertTrue(s.isFinishing());
		assertEquals(1, rows(list("1").getListview().getListview()).getCount());

		// dispatched, receiver 赵强: 刘洋 and 何静
		((EditText) a.findViewById(R.id.et_receiver).findViewById(R.id.et_cus)).setText("赵强");
		// Only the receiver field is set here; the other filter fields keep their defaults.
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.idle(1500);
		assertEquals(2, rows(lv).getCount());
		assertEquals("刘洋", text(rows(lv).getView(0, null, lv), R.id.tv_user_name));
		View row = rows(lv).getView(1, null, lv);
		assertEquals("何静", text(row, R.id.tv_user_name));
		// The recommending side is shown as store and person, separated by two spaces.
		assertEquals("推荐方:滨江一号  陈刚", text(row, R.id.tv_receive_prj));
		// The status time is split into a date line and a time line.
		assertEquals("2026-12-08\n10:00", text(row, R.id.tv_status2));

		// recommending store 滨江一号: 已转访 none, 已分配 刘洋, 郑凯, 何静
		a.findViewById(R.id.btn_reset).performClick();
		((EditText) a.findViewById(R.id.et_prj).findViewById(R.id.et_cus)).setText("滨江一号");
		((RadioButton) a.findViewById(R.id.rb_dis_visited)).setChecked(true);
		// The store text stays in place between the two queries. Only the status radio changes, so
		// the count moves from 0 to 3.
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.idle(1500);
		assertEquals(0, rows(lv).getCount());
		((RadioButton) a.findViewById(R.id.rb_dis_allot)).setChecked(true);
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.idle(1500);
		assertEquals(3, rows(lv).getCount());
	}
}
