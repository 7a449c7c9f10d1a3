/*
 * Runs a share of a not-yet-visited recommended customer from start to finish. A manager searches
 * the list, selects the single match and presses share. On the share screen the test picks a
 * receiving consultant and submits. Success is judged on the server's recommends table, not on the
 * screen.
 */
package com.caldador.crm.recommend;

import android.content.Intent;
import android.widget.ListView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.model.ShareCusModel;
import com.caldador.crm.ui.customers.SharetoRecommendActivity;
import com.caldador.crm.ui.mine.NotToVisitRecommendSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.caldador.crm.recommend.RecommendCustomerTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A not yet visited recommended customer, found in a consultant's search, dispatched to another consultant. */
@RunWith(RobolectricTestRunner.class)
public class NotVisitedShareTest {

	@Test
	public void shareFromSearch() {
		// The login has to come before any screen is built, since the search and share screens
		// below run as this user.
		TestSupport.login("u2", "manager", "s1", "案场经理");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NotToVisitRecommendSearchActivity.class)
				.putExtra("type", "4").putExtra("agentId", "u4");
		// The helper types the query into the search screen and returns its result list, which
		// must hold exactly one row.
		ListView sl = NotVisitedRecommendTest.search(NotToVisitRecommendSearchActivity.class, i, "何静");
		assertEquals(1, rows(sl).getCount());
		// The click goes to the row's R.id.ll view rather than through the list's item click, and
		// it must happen before the share button is pressed.
		rows(sl).getView(0, null, sl).findViewById(R.id.ll).performClick();
		sl.getRootView().findViewById(R.id.btn_share).performClick();
		// Share starts SharetoRecommendActivity instead of acting in place; that intent is then
		// built into a real activity.
		Intent share = shadowOf((android.app.Activity) sl.getContext()).getNextStartedActivity();
		assertEquals(SharetoRecommendActivity.class.getName(), share.getComponent().getClassName());
		SharetoRecommendActivity s = Robolectric.buildActivity(SharetoRecommendActivity.class, share).setup().get();
		TestSupport.idle(1500);
		ListView cl = (ListView) s.findViewById(R.id.lv);
		// Every row whose user name matches is clicked, since the loop does not stop at the first
		// match.
		for (int k = 0; k < cl.getAdapter().getCount(); k++) {
			if ("张晓明".equals(((ShareCusModel) cl.getAdapter().getItem(k)).getUserName())) {
				cl.performItemClick(cl.getAdapter().getView(k, null, cl), k, k);
			}
		}
		s.findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
		assertTrue(s.isFinishing());
		// After submit, row r7 in the server state must hold agent u1.
		assertEquals("u1", TestSupport.server().getState().find("recommends", "rowId", "r7").get("agentId").getAsString());
	}
}
