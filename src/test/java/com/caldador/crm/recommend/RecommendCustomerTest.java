package com.caldador.crm.recommend;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.view.pinned.StickyListHeadersListView;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.model.CusRecModel;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.ui.customers.RecommendActivity;
import com.caldador.crm.ui.customers.RecommendRecordActivity;
import com.caldador.crm.ui.mine.MyRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recommend a customer to another store; it then shows in my recommendations and in its record. */
@RunWith(RobolectricTestRunner.class)
public class RecommendCustomerTest {

	/**
	 * Only the sales id varies between callers; the name and phone are fixed, and 马超 is what the
	 * my-recommendations row is checked against.
	 */
	static CustomerModel customer(String salesId) {
		CustomerModel m = new CustomerModel();
		m.setCustSalesId(salesId);
		m.setCustName("马超");
		m.setCustPhone("13800000009");
		return m;
	}

	/**
	 * Passes the customer as the "model" extra, then idles 1.5 s so the store list reply is
	 * handled before any assertion.
	 */
	static RecommendActivity open(CustomerModel m) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class).putExtra("model", m);
		RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class, i).setup().get();
		TestSupport.idle(1500);
		return a;
	}

	@Test
	public void recommendToAnotherStore() {
		TestSupport.loginSales();
		RecommendActivity a = open(customer("cs9"));
		ListView lv = ((StickyListHeadersListView) a.findViewById(R.id.lv_cus_recommend)).getWrappedList();
		// the other stores, pinyin-sorted: 滨江一号 (B) before 锦绣城 (J); the own store s1 is not offered
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("滨江一号", ((CusRecModel) lv.getAdapter().getItem(0)).getStoreName());
		assertEquals("B", ((CusRecModel) lv.getAdapter().getItem(0)).getFirstLetter());

		// Submitting before a store is picked is refused with a toast.
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("您还没有选择客源", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.et_search)).setText("锦绣");
		// Idles so the search filter is applied before the rows are counted.
		TestSupport.idle(500);
		assertEquals(1, lv.getAdapter().getCount());
		// After filtering, position 0 is 锦绣城, the only match.
		lv.performItemClick(null, 0, 0);
		a.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
		assertEquals("客源推荐成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		// a second recommendation to the same store is refused by the server
		RecommendActivity again = open(customer("cs9"));
		ListView lv2 = ((StickyListHeadersListView) again.findViewById(R.id.lv_cus_recommend)).getWrappedList();
		// In the unfiltered pinyin-sorted list 滨江一号 is position 0, so position 1 is 锦绣城, the store
		// already recommended to.
		lv2.performItemClick(null, 1, 1);
		again.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
		assertEquals("该客户已推荐到锦绣城", ShadowToast.getTextOfLatestToast());

		// my recommendations: newest first, to 锦绣城, waiting for dispatch
		Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyRecommendActivity.class)
				.putExtra("tag", "1").putExtra("title", "我的推荐");
		MyRecommendActivity m = Robolectric.buildActivity(MyRecommendActivity.class, mine).setup().get();
		TestSupport.idle(1500);
		ListView ml = ((cc.core.pullrefresh.PRListView) m.findViewById(R.id.lv_refresh_list)).getListview();
		// rows() skips the footer wrapper, so position 0 is the newest recommendation.
		android.view.View row = rows(ml).getView(0, null, ml);
		assertEquals("马超", text(row, R.id.tv_name));
		assertEquals("锦绣城", text(row, R.id.tv_receive_name));
		assertEquals("待分配", text(row, R.id.tv_status1));

		// the customer's recommendation record
		ListView rl = record("cs9");
		assertEquals(1, rl.getAdapter().getCount());
		assertEquals("锦绣城", text(rl.getAdapter().getView(0, null, rl), R.id.tv_receive_prj));
		// a recycled row of a dispatched (x35) or overdue (cs2) record shows this one's, not theirs
		ListView dispatched = record("x35"), overdue = record("cs2");
		// Handing in another record's row as the convertView checks that fields only dispatched or
		// overdue rows fill are cleared on reuse.
		android.view.View row1 = rl.getAdapter().getView(0, dispatched.getAdapter().getView(0, null, dispatched), rl);
		assertEquals("", text(row1, R.id.tv_receive_name));
		assertEquals("", text(row1, R.id.tv_dispatch_time));
		android.view.View row2 = rl.getAdapter().getView(0, overdue.getAdapter().getView(0, null, overdue), rl);
		assertEquals("", text(row2, R.id.tv_status2));
	}

	/** The recommendation record of a customer (its sales id): its list. */
	static ListView record(String salesId) {
		Intent rec = new Intent(RuntimeEnvironment.getApplication(), RecommendRecordActivity.class)
				.putExtra("model", customer(salesId));
		RecommendRecordActivity r = Robolectric.buildActivity(RecommendRecordActivity.class, rec).setup().get();
		TestSupport.idle(1500);
		return (ListView) r.findViewById(R.id.lv_recommend_record);
	}

	@Test
	public void searchWhenTheStoresDidNotLoad() {
		TestSupport.loginSales();
		System.setProperty("crm.base_url", "http://127.0.0.1:1/"); // the store list cannot load
		RecommendActivity a = open(customer("cs9"));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the search runs here, so its failure shows
		((EditText) a.findViewById(R.id.et_search)).setText("锦绣");
		TestSupport.idle(500);
		// With no stores loaded, the search must leave the list empty rather than fail.
		assertEquals(0, ((StickyListHeadersListView) a.findViewById(R.id.lv_cus_recommend)).getWrappedList().getAdapter().getCount());
	}

	/** The app's own adapter of a list (PRListView adds a footer). */
	static android.widget.ListAdapter rows(ListView lv) {
		android.widget.ListAdapter a = lv.getAdapter();
		return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** My to-do (MyScheduleActivity) as the user, once its counters are in; the list fragment its row field opens. */
	static android.support.v4.app.Fragment fromSchedule(com.caldador.crm.model.UserModel u, String field) {
		// The callback is left empty; only the role lookup is wanted before the schedule screen
		// opens.
		com.caldador.crm.ui.RoleChooseHelper.getInstance().getRole(u, new com.caldador.crm.ui.RoleChooseHelper.OnChooseResult() {
			@Override
			public void onResult(com.caldador.crm.ui.RoleChooseHelper.Roles role) {
			}
		});
		com.caldador.crm.ui.mine.MyScheduleActivity a = Robolectric.buildActivity(
				com.caldador.crm.ui.mine.MyScheduleActivity.class).setup().get();
		TestSupport.idle(1500);
		// Row fields are found by their view tag, which is the field name passed in.
		a.getWindow().getDecorView().findViewWithTag(field).performClick();
		// Runs the transaction the click queued, so the container holds the new fragment.
		a.getSupportFragmentManager().executePendingTransactions();
		TestSupport.idle(1500);
		return a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
	}

	static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
