/*
 * Tests the consultant's own list of recommendations in MyRecommendActivity. One test applies the
 * filter drawer by status and by receiving store. It then reopens the screen with tag 10, which
 * shows an empty list. Another test checks that a refresh listener set on the activity is the one
 * the pull-to-refresh list calls. The last test hosts ToDispatchCustomerFragment on its own and
 * checks that an overdue customer's recommend button opens RecommendActivity with that customer.
 */
package com.caldador.crm.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.caldador.core.BaseFragment;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.ToDispatchCustomerFragment;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.ui.customers.RecommendActivity;
import com.caldador.crm.ui.mine.MyRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import static com.caldador.crm.recommend.RecommendCustomerTest.rows;
import static com.caldador.crm.recommend.RecommendCustomerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My recommendations with the date / store / status filter drawer; overdue ones can be recommended again. */
@RunWith(RobolectricTestRunner.class)
public class MyRecommendTest {

	@Test
	public void filterMyRecommendations() {
		// Every test logs in as the sales consultant first, because the lists load for the
		// logged-in user.
		TestSupport.loginSales();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyRecommendActivity.class)
				.putExtra("tag", "1").putExtra("title", "我的推荐");
		// Tag "1" selects the full list that the filter drawer applies to.
		MyRecommendActivity a = Robolectric.buildActivity(MyRecommendActivity.class, i).setup().get();
		TestSupport.idle(1500);
		ListView lv = ((PRListView) a.findViewById(R.id.lv_refresh_list)).getListview();
		assertTrue(rows(lv).getCount() >= 2); // r1, r2 and any made by other tests

		// status 待分配(已超时): the status text splits into its two parts
		((RadioButton) a.findViewById(R.id.rb_rec_timeout)).setChecked(true);
		// Filters apply only when btn_ok is clicked; the idle lets the filtered page load.
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.idle(1500);
		assertEquals(1, rows(lv).getCount());
		View row = rows(lv).getView(0, null, lv);
		assertEquals("孙丽", text(row, R.id.tv_name));
		assertEquals("待分配", text(row, R.id.tv_status1));
		// The status text is split across two views; the overdue part goes in tv_status2 with its
		// brackets.
		assertEquals("(已超时)", text(row, R.id.tv_status2));
		assertEquals("2026-12-03\n09:30", text(row, R.id.tv_status_time));

		// reset, then filter by the receiving store
		a.findViewById(R.id.btn_reset).performClick();
		((EditText) a.findViewById(R.id.et_prj).findViewById(R.id.et_cus)).setText("滨江");
		// The reset clears the timeout status, so only the store text "滨江" applies and one row is
		// left.
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.idle(1500);
		assertEquals(1, rows(lv).getCount());
		assertEquals("王建国", text(rows(lv).getView(0, null, lv), R.id.tv_name));

		// yesterday's list (tag 10) has no filter and none of these
		i.putExtra("tag", "10");
		// The same intent is reused with tag "10", so the second activity gets the first one's
		// title extra too.
		MyRecommendActivity y = Robolectric.buildActivity(MyRecommendActivity.class, i).setup().get();
		TestSupport.idle(1500);
		assertEquals(0, rows(((PRListView) y.findViewById(R.id.lv_refresh_list)).getListview()).getCount());
	}

	@Test
	public void anOwnRefreshListenerIsTheOneCalled() {
		TestSupport.loginSales();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyRecommendActivity.class).putExtra("tag", "1");
		MyRecommendActivity a = Robolectric.buildActivity(MyRecommendActivity.class, i).setup().get();
		TestSupport.idle(1500);
		// A one-element array lets the anonymous listener set a flag the test can read, since a
		// captured local must be final.
		final boolean[] pulled = {false};
		a.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				pulled[0] = true;
			}
		});
		((PRListView) a.findViewById(R.id.lv_refresh_list)).getOnRefreshListener().onHeaderRefresh();
		// The header refresh is fired through the PRListView's own listener; the flag shows the
		// call reached the listener set on the activity.
		assertTrue(pulled[0]);
	}

	@Test
	public void overdueCanBeRecommendedAgain() {
		TestSupport.loginSales();
		// The fragment is hosted as in DispatchRecommendTest.list, but it gets only a title
		// argument and no type.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putString(ToDispatchCustomerFragment.ARG_TITLE, "待分配(已超时)客户");
		ToDispatchCustomerFragment f = (ToDispatchCustomerFragment) BaseFragment.getInstance(ToDispatchCustomerFragment.class, args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TestSupport.idle(1500);
		ListView lv = f.getListview().getListview();
		assertEquals(1, rows(lv).getCount());
		View row = rows(lv).getView(0, null, lv);
		assertEquals("孙丽", text(row, R.id.tv_name));
		// The recommend button opens RecommendActivity with the row's CustomerModel under "model";
		// "cs2" identifies the overdue customer 孙丽.
		row.findViewById(R.id.btn_recommend).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("cs2", ((CustomerModel) next.getSerializableExtra("model")).getCustSalesId());
	}
}
