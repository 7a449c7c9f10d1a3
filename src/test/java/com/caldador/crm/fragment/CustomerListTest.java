/*
 * Hosts CustomerListFragment in a bare FragmentActivity, built from the type, schedule, all and
 * key arguments, and checks it against the test server, logged in as the sales user by default.
 * Filters go through setParams, paging through footer refresh, and the status popup is tried on
 * MainActivity's customers tab. Other tests edit a customer through its detail screen and add one
 * from a recommendation, which must appear first and open its profile after a delay. That delayed
 * profile must not open once the host is destroyed. The ShenYue step must remove a customer from
 * the type 11 schedule list, and a call must lead to a phone follow-up dialog.
 */
package com.caldador.crm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.BaseFragment;
import com.caldador.crm.MainActivity;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.ui.customers.AddCustomerActivity;
import com.caldador.crm.ui.customers.AddFollowActivity;
import com.caldador.crm.ui.customers.Customer360ViewActivity;
import com.caldador.crm.ui.customers.CustomerDetailActivity;
import com.caldador.crm.ui.customers.ShenYueInputActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The customer list (filters, refresh, paging, empty view) and calling a customer from it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {
	/**
	 * Tests drive the host's lifecycle (pause, resume, destroy) through this controller; each
	 * showList call replaces it.
	 */
	private ActivityController<FragmentActivity> host;
	/**
	 * The fragment under test; the tab test may swap in MainActivity's instance.
	 */
	private CustomerListFragment list;

	/**
	 * Every test starts from the sales login and list type 1; a test that needs another user logs
	 * in again and calls showList anew.
	 */
	@Before
	public void showList() {
		TestSupport.loginSales();
		showList("1", false);
	}

	/**
	 * Builds a new host on each call, so the earlier host and fragment stay behind untouched.
	 * BaseFragment.getInstance receives the four arguments, the fragment is added over
	 * android.R.id.content, and the transaction runs at once. A 1500 ms idle follows for the first
	 * page.
	 */
	private void showList(String type, boolean schedule) {
		host = Robolectric.buildActivity(FragmentActivity.class).setup();
		Bundle args = new Bundle();
		args.putString(CustomerListFragment.ARG_TYPE, type);
		args.putBoolean(CustomerListFragment.ARG_IS_FROM_SCHEDULE, schedule);
		args.putString(CustomerListFragment.ARG_IS_ALL, "0");
		args.putString(CustomerListFragment.ARG_KEY, "");
		list = (CustomerListFragment) BaseFragment.getInstance(CustomerListFragment.class, args);
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		host.get().getSupportFragmentManager().executePendingTransactions();
		TestSupport.idle(1500);
	}

	/**
	 * The raw adapter, with any header or footer positions, which is why counting and lookups test
	 * each item for CustomerModel.
	 */
	private ListAdapter rows() {
		return list.getListview().getListview().getAdapter();
	}

	/**
	 * setParams queries again with a status and date range; the fixed idle lets the answer arrive
	 * before counting.
	 */
	private int count(String status, String begin, String end) {
		list.setParams(status, begin, end);
		TestSupport.idle(1500);
		return countRows();
	}

	/**
	 * Only CustomerModel items count, so positions holding anything else add nothing.
	 */
	private int countRows() {
		int n = 0;
		for (int i = 0; i < rows().getCount(); i++) {
			n += rows().getItem(i) instanceof CustomerModel ? 1 : 0;
		}
		return n;
	}

	@Test
	public void filtersPagingAndEmptyView() {
		// Ten rows before any filter: one first page.
		assertEquals(10, countRows());
		assertEquals(2, count("签约", "", ""));
		assertEquals(3, count("全部", "2026-11-01", "2026-11-03"));
		// A range with more matches still shows ten, the page size; the footer refresh below adds
		// the next page to reach 13.
		assertEquals(10, count("全部", "2026-11-01", "2026-11-30"));
		list.getListview().getOnRefreshListener().onFooterRefresh();
		TestSupport.idle(1500);
		assertEquals(13, countRows());
		// No match gives zero rows, and the list's empty view must then be shown with its title.
		assertEquals(0, count("认购", "2026-11-01", "2026-11-02"));
		View empty = list.getListview().getListview().getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertNotNull(empty.findViewById(R.id.tv_empty_title));
	}

	@Test
	public void statusTitleOnTheCustomersTabFilters() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idle(1500);
		main.findViewById(R.id.tab_customer).performClick();
		TestSupport.idle(500);
		// Takes the last CustomerListFragment among the tab's fragments; if there is none, the one
		// from showList stays.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			list = f instanceof CustomerListFragment ? (CustomerListFragment) f : list;
		}
		list.frag_topbar.getTitle().performClick();
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_dialog_list);
		// Popup position 3 is the status read back from the title below.
		lv.performItemClick(null, 3, 3);
		TestSupport.idle(1500);
		assertEquals("问询", list.frag_topbar.getTitle().getText().toString());
		assertEquals(1, countRows());
		// The filter is also checked on the request, sent under the parameter name statue.
		assertEquals("问询", TestSupport.server().lastRequest().param("statue"));
	}

	/**
	 * Returns the first CustomerModel position; the loop has no bound, so at least one customer
	 * must be listed.
	 */
	private int firstRow() {
		int row = 0;
		while (!(rows().getItem(row) instanceof CustomerModel)) {
			row++;
		}
		return row;
	}

	@Test
	public void openCustomerEditSaveAndTheListShowsIt() {
		ListView lv = list.getListview().getListview();
		int row = firstRow();
		// The row's position is passed as both position and id.
		lv.performItemClick(rows().getView(row, null, lv), row, row);
		Intent open = shadowOf(host.get()).getNextStartedActivity();
		String name = ((CustomerModel) open.getSerializableExtra("model")).getCustName();
		CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, open).setup().get();
		TestSupport.idle(1500);
		TextView et = (TextView) detail.findViewById(R.id.et_cus_name);
		assertEquals(name, et.getText().toString());
		// For the sales user's type 1 list, the detail hides the ShenYue button.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_shenyue).getVisibility());
		et.setText(name + "改");
		detail.findViewById(R.id.btn_submit).performClick();
		// 3000 ms covers the save and the list's reload before checking both the finish and the
		// new name.
		TestSupport.idle(3000);
		assertTrue(detail.isFinishing());
		assertEquals(name + "改", ((CustomerModel) rows().getItem(firstRow())).getCustName());
	}

	@Test
	public void addedCustomerAppearsAtTheTopAndItsProfileOpens() {
		// Type 2 with a recommendation id, name and mobile adds a customer from a recommendation.
		Intent add = new Intent(host.get(), AddCustomerActivity.class).putExtra("type", "2")
				.putExtra("recommendCustomerId", "r-t7").putExtra("cusName", "推荐新客").putExtra("mobile", "13700000077");
		Robolectric.buildActivity(AddCustomerActivity.class, add).setup().get().findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
		// Moves the main looper clock 2100 ms, past the delay before the profile starts; the extra
		// idle lets it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		TestSupport.idle(500);
		assertEquals("推荐新客", ((CustomerModel) rows().getItem(firstRow())).getCustName());
		Intent profile = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(Customer360ViewActivity.class.getName(), profile.getComponent().getClassName());
		// The expected custId is looked up in the server's state by the new customer's phone.
		assertEquals(TestSupport.server().getState().find("customers", "custPhones", "13700000077").get("custId")
				.getAsString(), profile.getStringExtra("custId"));
	}

	@Test
	public void leavingBeforeTheAddedCustomersProfileOpens() throws InterruptedException {
		Intent add = new Intent(host.get(), AddCustomerActivity.class).putExtra("type", "2")
				.putExtra("recommendCustomerId", "r-t8").putExtra("cusName", "推荐新客二").putExtra("mobile", "13700000078");
		AddCustomerActivity added = Robolectric.buildActivity(AddCustomerActivity.class, add).setup().get();
		added.findViewById(R.id.btn_submit).performClick();
		// Polls in 20 ms real sleeps, at most 400 times, idling the looper without moving its
		// clock, so the save completes while anything delayed stays pending.
		for (int i = 0; i < 400 && !added.isFinishing(); i++) { // saved and broadcast, the clock standing still
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The host is destroyed before the clock passes the delay, so no profile start may follow.
		host.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertNull(shadowOf(host.get()).getNextStartedActivity());
	}

	/**
	 * Position of the customer with that custSalesId, or -1 if it is not listed.
	 */
	private int row(String salesCusId) {
		for (int i = 0; i < rows().getCount(); i++) {
			if (rows().getItem(i) instanceof CustomerModel
					&& salesCusId.equals(((CustomerModel) rows().getItem(i)).getCustSalesId())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void reviewIsPostedAndTheCustomerLeavesTheReviewList() {
		TestSupport.login("u2", "manager", "s1", "案场经理");
		// A manager's type 11 list from the schedule is where the detail shows the ShenYue button.
		showList("11", true);
		ListView lv = list.getListview().getListview();
		int row = row("cs2");
		lv.performItemClick(rows().getView(row, null, lv), row, row);
		CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class,
				shadowOf(host.get()).getNextStartedActivity()).setup().get();
		TestSupport.idle(1500);
		detail.findViewById(R.id.btn_shenyue).performClick();
		Intent started = shadowOf(detail).getNextStartedActivity();
		ShenYueInputActivity input = Robolectric.buildActivity(ShenYueInputActivity.class, started).setup().get();
		((TextView) input.findViewById(R.id.et_comment)).setText("资料已核实");
		// submit is called directly with no view, as the button's handler would be.
		input.submit(null);
		// Robolectric does not pass activity results back by itself, so the input's result code
		// and intent are handed to the detail by hand.
		shadowOf(detail).receiveResult(started, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		TestSupport.idle(3000);
		assertTrue(detail.isFinishing());
		assertEquals(-1, row("cs2"));
		// cs3 still being listed shows only cs2 left, not that the list emptied.
		assertTrue(row("cs3") >= 0);
	}

	@Test
	public void callThenPhoneFollowUpDialog() {
		int row = firstRow();
		CustomerModel first = (CustomerModel) rows().getItem(row);
		rows().getView(row, null, list.getListview().getListview()).findViewById(R.id.btn_call_phone).performClick();
		Intent call = shadowOf(host.get()).getNextStartedActivity();
		// the native dialler, or the Call客 in-call screen (CommonUtils.callPhone's setting)
		String dialled = call.getData() != null ? call.getDataString() : "tel:" + call.getStringExtra("calledPhone");
		assertEquals("tel:" + first.getCustPhone(), dialled);
		// Pausing and resuming the host plays the return from the call, after which the follow-up
		// dialog is expected.
		host.pause().resume();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		Intent follow = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(AddFollowActivity.class.getName(), follow.getComponent().getClassName());
		// The positive button starts AddFollowActivity with the phone follow-up type and the
		// customer as "model".
		assertEquals("电话跟进", follow.getStringExtra(AddFollowActivity.ARG_FOLLOW_TYPE));
		assertTrue(follow.getSerializableExtra("model") instanceof CustomerModel);
	}
}
