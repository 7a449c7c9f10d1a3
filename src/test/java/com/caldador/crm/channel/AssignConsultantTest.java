/*
 * Drives the consultant-assignment screen against the test server's state. SharetoChannelActivity
 * gets a comma-terminated list of channel customer ids in the "params" extra. Submitting with no
 * consultant picked must leave the customer's agentId empty; picking the one listed consultant
 * must store both agentId and cusAgentName. The found helper then uses ChannelSearchActivity to
 * confirm the customer moved from list type 1 to list type 2. A second pass goes through the top
 * bar's SearchZYGWActivity, whose submit finishes both it and the assign screen behind it.
 */
package com.caldador.crm.channel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.model.ShareCusModel;
import com.caldador.crm.ui.mine.ChannelSearchActivity;
import com.caldador.crm.ui.customers.SearchZYGWActivity;
import com.caldador.crm.ui.customers.SharetoChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cc.core.pullrefresh.PRListView;
import standin.crm.CrmState;
import standin.crm.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Assign picked channel customers to a consultant, from the consultant list or by searching a name. */
@RunWith(RobolectricTestRunner.class)
public class AssignConsultantTest {

	/** The rows a channel search of the list type shows for the key. */
	static ListAdapter found(Activity from, String type, String key) {
		// Each call opens a fresh search screen for the given list type, so results from an
		// earlier search never carry over.
		ChannelSearchActivity c = Screens.open(ChannelSearchActivity.class, new Intent().putExtra("type", type));
		final View shown = c.findViewById(R.id.lv_container);
		Screens.search((EditText) c.findViewById(R.id.et_cus_search), key);
		// The answer arrives asynchronously, so rows are read only once the list container turns
		// visible; Screens.until polls up to 80 times, 100 ms apart.
		Screens.until(() -> shown.getVisibility() == View.VISIBLE);
		// Screens.rows unwraps any header/footer adapter, so getCount is the number of customers
		// alone.
		return Screens.rows(((PRListView) c.findViewById(R.id.lv_cus_search)).getListview());
	}

	@Test
	public void assignFromListAndFromSearch() {
		TestSupport.login("u2", "manager", "s2", "案场经理");
		CrmState state = TestSupport.server().getState();
		// The params value is each chosen id followed by a comma, here just ch12.
		SharetoChannelActivity a = Screens.open(SharetoChannelActivity.class, new Intent().putExtra("params", "ch12,"));
		final ListView lv = (ListView) a.findViewById(R.id.lv);
		// The consultant list loads asynchronously; the adapter is null until it does.
		Screens.until(() -> lv.getAdapter() != null);
		// the consultants (置业顾问) of store s2
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("张晓明", ((ShareCusModel) lv.getAdapter().getItem(0)).getUserName());

		// a customer goes out only to a consultant who was picked
		a.findViewById(R.id.btn_submit).performClick();
		// No screen finish signals completion here, so a fixed 1500 ms idle lets any request
		// settle before checking that nothing was stored.
		TestSupport.idle(1500);
		assertEquals("", Json.str(state.find("channelCustomers", "cusId", "ch12"), "agentId"));

		// The row view is built directly from the adapter because the list has not been laid out
		// in the test; clicking it picks the consultant.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		a.findViewById(R.id.btn_submit).performClick();
		Screens.until(() -> a.isFinishing());
		assertEquals("u1", Json.str(state.find("channelCustomers", "cusId", "ch12"), "agentId"));
		assertEquals("张晓明", Json.str(state.find("channelCustomers", "cusId", "ch12"), "cusAgentName"));
		// it has left the to-dispatch list and shows as dispatched
		assertEquals(0, found(a, "1", "秦岚").getCount());
		ListAdapter shared = found(a, "2", "秦岚");
		assertEquals("张晓明", ((ChannelModel) shared.getItem(0)).getCusAgentName());
		assertEquals("未跟进", ((ChannelModel) shared.getItem(0)).getCusStatus());

		// the top bar's search opens the consultant search, which filters the list just loaded
		SharetoChannelActivity b = Screens.open(SharetoChannelActivity.class, new Intent().putExtra("params", "ch13,"));
		// The top bar's right view is the search entry; its start is captured rather than run.
		b.topbar.getRightView().performClick();
		Intent next = shadowOf(b).getNextStartedActivity();
		assertEquals(SearchZYGWActivity.class.getName(), next.getComponent().getClassName());
		SearchZYGWActivity s = Screens.open(SearchZYGWActivity.class, next);
		final ListView found = (ListView) s.findViewById(R.id.lv);
		Screens.search((EditText) s.findViewById(R.id.et_cus_search), "晓明");
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		s.findViewById(R.id.btn_submit).performClick();
		Screens.until(() -> s.isFinishing());
		assertEquals("u1", Json.str(state.find("channelCustomers", "cusId", "ch13"), "agentId"));
		// The assign screen b is expected to finish after s does, so a short idle lets that pass
		// on the main looper.
		TestSupport.idle(200);
		assertTrue(b.isFinishing());
	}
}
