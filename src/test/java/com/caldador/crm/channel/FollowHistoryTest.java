/*
 * Logs in as the sales user, opens ch6's follow history and reads its one entry from a
 * RefreshListFragment. It checks that the top bar's right button starts AddFollowContentActivity
 * for the same cusId. For ch5 it submits an empty entry, which is refused with a toast, and then a
 * real one. The real entry finishes the screen and sets the customer's cusStatus in the server's
 * state. Reopening ch5's history shows the new entry with a non-empty creation time.
 */
package com.caldador.crm.channel;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.model.ChannelHistoryModel;
import com.caldador.crm.ui.mine.AddFollowContentActivity;
import com.caldador.crm.ui.mine.ToFollowChannelHistoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.crm.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** See a channel customer's follow history and add an entry; the customer then counts as followed. */
@RunWith(RobolectricTestRunner.class)
public class FollowHistoryTest {

	/**
	 * The rows sit in the pull-to-refresh list inside the fragment at project_refresh_frag, two
	 * getListview calls deep.
	 */
	static ListView history(ToFollowChannelHistoryListActivity h) {
		return ((RefreshListFragment) h.getSupportFragmentManager().findFragmentById(R.id.project_refresh_frag))
				.getListview().getListview();
	}

	@Test
	public void historyAndNewEntry() {
		TestSupport.loginSales();
		ToFollowChannelHistoryListActivity h = Screens.open(ToFollowChannelHistoryListActivity.class,
				new Intent().putExtra("cusId", "ch6"));
		final ListView lv = history(h);
		// History loads asynchronously; ch6 has exactly one entry.
		Screens.until(() -> Screens.rows(lv).getCount() == 1);
		ChannelHistoryModel first = (ChannelHistoryModel) Screens.rows(lv).getItem(0);
		assertEquals("客户对三居室感兴趣，约周末看房", first.getContent());
		assertEquals("张晓明", first.getAgentName());

		// "添加跟进" opens the entry screen for the same customer
		h.findViewById(R.id.tb_right).performClick();
		Intent add = shadowOf(h).getNextStartedActivity();
		assertEquals(AddFollowContentActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("ch6", add.getStringExtra("cusId"));

		// a to-follow customer (ch5): an empty entry is refused, a real one is stored
		final AddFollowContentActivity a = Screens.open(AddFollowContentActivity.class, new Intent().putExtra("cusId", "ch5"));
		// Nothing is typed yet, so submit only shows the toast and stays open.
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入具体内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_content)).setText("客户下周三来售楼处");
		a.findViewById(R.id.btn_submit).performClick();
		// Finishing is the sign the entry was saved; the customer's state is read only after it.
		Screens.until(() -> a.isFinishing());
		assertEquals("已跟进", Json.str(TestSupport.server().getState().find("channelCustomers", "cusId", "ch5"), "cusStatus"));

		ToFollowChannelHistoryListActivity h5 = Screens.open(ToFollowChannelHistoryListActivity.class,
				new Intent().putExtra("cusId", "ch5"));
		final ListView lv5 = history(h5);
		Screens.until(() -> Screens.rows(lv5).getCount() == 1);
		assertEquals("客户下周三来售楼处", ((ChannelHistoryModel) Screens.rows(lv5).getItem(0)).getContent());
		// The user never types a creation time, so a non-empty value shows it was filled in when
		// the entry was saved.
		assertTrue(((ChannelHistoryModel) Screens.rows(lv5).getItem(0)).getCreateTime().length() > 0);
	}
}
