/*
 * Opens the to-do screen as the store s3 manager, whose to-dispatch counter reads 11, and follows
 * that row into ChannelListFragment. The list shows ten rows at first and the eleventh after a
 * footer refresh. Picking all eleven makes share refuse with a toast; unpicking row 0 lets it
 * start SharetoChannelActivity with rows 1 to 10, each id followed by a comma. The top bar opens
 * ChannelSearchActivity of type 1. The list is then padded past 1000 rows to check that a far row
 * can still be picked and shows checked.
 */
package com.caldador.crm.channel;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.adapter.ChannelListAdapter;
import com.caldador.crm.fragment.ChannelListFragment;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.ui.customers.SharetoChannelActivity;
import com.caldador.crm.ui.mine.ChannelSearchActivity;
import com.caldador.crm.ui.mine.MyScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel customers to dispatch, at most 10 picked at a time, go to the consultant screen. */
@RunWith(RobolectricTestRunner.class)
public class DispatchListTest {

	@Test
	public void pickAtMostTen() {
		MyScheduleActivity a = Screens.schedule(TestSupport.login("u2", "manager", "s3", "案场经理"));
		assertEquals("11", Screens.count(a, "toShareChannelCusCount"));
		Screens.row(a, "toShareChannelCusCount").performClick();
		// Runs the transaction the row click queued, so the fragment is found in frag_container
		// right away.
		a.getSupportFragmentManager().executePendingTransactions();
		ChannelListFragment f = (ChannelListFragment) a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
		final ListView lv = f.getListview().getListview();
		// The first page is ten rows; the footer refresh below fetches the eleventh.
		Screens.until(() -> Screens.rows(lv).getCount() == 10);
		f.footerRefresh();
		Screens.until(() -> Screens.rows(lv).getCount() == 11);

		ListAdapter rows = Screens.rows(lv);
		for (int i = 0; i < 11; i++) {
			// Each click on a freshly built row view toggles that customer into the picked set.
			rows.getView(i, null, lv).performClick();
		}
		f.btn_share.performClick();
		assertEquals("渠道客户数量不能多于10个", ShadowToast.getTextOfLatestToast());

		// A second click on row 0 unpicks it, leaving ten picked, the allowed maximum.
		rows.getView(0, null, lv).performClick();
		f.btn_share.performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(SharetoChannelActivity.class.getName(), share.getComponent().getClassName());
		StringBuilder ids = new StringBuilder();
		for (int i = 1; i < 11; i++) {
			ids.append(((ChannelModel) rows.getItem(i)).getCusId()).append(',');
		}
		// Ten ids, each followed by a comma, in row order from 1 to 10.
		assertEquals(ids.toString(), share.getStringExtra("params"));

		f.frag_topbar.getRightView().performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(ChannelSearchActivity.class.getName(), search.getComponent().getClassName());
		// Type 1 tells the search screen to look in the to-dispatch list.
		assertEquals("1", search.getStringExtra("type"));

		// a long list: a customer past the thousandth row is shown and picked too
		while (rows.getCount() <= 1000) {
			((ChannelListAdapter) rows).getList().add((ChannelModel) rows.getItem(0));
		}
		// The adapter's own list is padded by re-adding row 0 until it holds 1001 entries, so
		// position 1000 exists. Its view is built directly because the list is never scrolled.
		View far = rows.getView(1000, null, lv);
		far.performClick();
		// Rebinding position 1000 into the same view as convertView shows whether the pick stuck
		// for that position.
		assertTrue(((CheckBox) rows.getView(1000, far, lv).findViewById(R.id.cb_channel)).isChecked());
	}
}
