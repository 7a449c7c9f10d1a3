/*
 * Logs in as a user holding both roles, acting as consultant, and walks the to-do screen's
 * to-follow and followed rows, each of which swaps a fragment into frag_container. Row buttons are
 * checked by the intents they start. The note icon opens ch9's history. The followed row's button
 * opens AddCustomerActivity of type 1, carrying the channel customer's id, name and channel.
 * Submitting that visit and resuming the to-do screen must empty the followed list and create a
 * customer linked by channelCustomerId. The second test checks that the to-follow list keeps its
 * divider height after coming back from the followed list.
 */
package com.caldador.crm.channel;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.FollowedChannelCusFragment;
import com.caldador.crm.fragment.ToFollowChannelCusFragment;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.ui.customers.AddCustomerActivity;
import com.caldador.crm.ui.customers.CustomerDetailActivity;
import com.caldador.crm.ui.mine.FollowChannelCusSearchActivity;
import com.caldador.crm.ui.mine.MyScheduleActivity;
import com.caldador.crm.ui.mine.ToFollowChannelCusSearchActivity;
import com.caldador.crm.ui.mine.ToFollowChannelHistoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import cc.core.pullrefresh.PRListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** My channel customers to follow and followed; search them; a followed one becomes a visit. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

	@Test
	public void toFollowAndFollowed() {
		MyScheduleActivity a = Screens.schedule(TestSupport.login("u4", "both", "s1", "置业顾问"));
		// Screens.last is kept here because later open calls overwrite it; its pause().resume()
		// below plays the return to this to-do screen.
		ActivityController<? extends Activity> back = Screens.last;
		Screens.row(a, "toFollowChannelCusCount").performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		ToFollowChannelCusFragment to = (ToFollowChannelCusFragment) a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
		final ListView toLv = to.getListview().getListview();
		Screens.until(() -> Screens.rows(toLv).getCount() == 1);
		assertEquals("卫华", ((ChannelModel) Screens.rows(toLv).getItem(0)).getCusName());
		// The note icon inside the row is clicked, not the row itself.
		Screens.rows(toLv).getView(0, null, toLv).findViewById(R.id.img_note).performClick();
		Intent history = shadowOf(a).getNextStartedActivity();
		assertEquals(ToFollowChannelHistoryListActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("ch9", history.getStringExtra("cusId"));

		Screens.row(a, "followedChannelCusCount").performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		FollowedChannelCusFragment done = (FollowedChannelCusFragment) a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
		final ListView doneLv = done.getListview().getListview();
		// The followed list loads asynchronously and holds one customer before the conversion.
		Screens.until(() -> Screens.rows(doneLv).getCount() == 1);
		// 转来访: the new visit screen, type 1, with the channel customer
		Screens.rows(doneLv).getView(0, null, doneLv).findViewById(R.id.btn).performClick();
		Intent visit = shadowOf(a).getNextStartedActivity();
		assertEquals(AddCustomerActivity.class.getName(), visit.getComponent().getClassName());
		assertEquals("1", visit.getStringExtra("type"));
		assertEquals("ch10", visit.getStringExtra("cusId"));
		assertEquals("蒋欣", visit.getStringExtra("cusName"));
		assertEquals("中原地产", visit.getStringExtra("channel"));

		// The followed list's top bar opens its own search screen, built next from the captured
		// intent.
		done.frag_topbar.getRightView().performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(FollowChannelCusSearchActivity.class.getName(), search.getComponent().getClassName());
		FollowChannelCusSearchActivity s = Screens.open(FollowChannelCusSearchActivity.class, search);
		final PRListView found = (PRListView) s.findViewById(R.id.lv_cus_search);
		Screens.search((EditText) s.findViewById(R.id.et_cus_search), "蒋");
		// The customer is waited for here to prove it is findable before it becomes a visit.
		Screens.until(() -> Screens.rows(found.getListview()).getCount() == 1);
		// converted into a visit: back on the followed list, 蒋欣 has left it
		Robolectric.buildActivity(AddCustomerActivity.class, visit).setup().get().findViewById(R.id.btn_submit).performClick();
		TestSupport.idle(1500);
		// Pausing and resuming the held controller is what makes the followed list reload; the
		// wait below depends on it.
		back.pause().resume();
		Screens.until(() -> Screens.rows(doneLv).getCount() == 0);
		assertEquals(0, Screens.rows(doneLv).getCount());
		// The new visit record points back to the channel customer through channelCustomerId.
		assertNotNull(TestSupport.server().getState().find("customers", "channelCustomerId", "ch10"));

		ToFollowChannelCusSearchActivity s5 = Screens.open(ToFollowChannelCusSearchActivity.class,
				new Intent().putExtra("type", "5"));
		final PRListView found5 = (PRListView) s5.findViewById(R.id.lv_cus_search);
		Screens.search((EditText) s5.findViewById(R.id.et_cus_search), "1391111000");
		Screens.until(() -> Screens.rows(found5.getListview()).getCount() == 1);
		// No row view is passed; the detail intent still carries the row's ChannelModel under
		// "model".
		found5.getListview().performItemClick(null, 0, 0);
		Intent detail = shadowOf(s5).getNextStartedActivity();
		assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("ch9", ((ChannelModel) detail.getSerializableExtra("model")).getCusId());
		// after loading more, a new keyword's results replace the list: 蒋欣 is a visit now
		found5.getOnRefreshListener().onFooterRefresh();
		TestSupport.idle(1500);
		Screens.search((EditText) s5.findViewById(R.id.et_cus_search), "蒋");
		// Zero rows: the converted customer no longer matches, and the earlier page must not
		// linger.
		assertEquals(0, Screens.rows(found5.getListview()).getCount());
	}

	/**
	 * xhdpi has a density factor of 2, so the 10 px asserted below corresponds to 5 dp.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void dividerKeepsItsHeightBackFromTheFollowedList() {
		MyScheduleActivity a = Screens.schedule(TestSupport.login("u4", "both", "s1", "置业顾问"));
		Screens.row(a, "toFollowChannelCusCount").performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		ToFollowChannelCusFragment to = (ToFollowChannelCusFragment) a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
		// Read before leaving, since the view is made again on return and must get its divider
		// height set again.
		int height = to.getListview().getListview().getDividerHeight();
		Screens.row(a, "followedChannelCusCount").performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		a.onBackPressed(); // back to the to-follow list: its view is made again
		// Checking the first reading against 10 keeps a wrong height from passing just because
		// both readings agree.
		assertEquals(10, height);
		assertEquals(height, to.getListview().getListview().getDividerHeight());
	}
}
