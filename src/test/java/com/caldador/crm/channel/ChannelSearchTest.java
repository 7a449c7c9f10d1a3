/*
 * Runs one ChannelSearchActivity of list type 1 as the store s1 manager. It tries an empty keyword
 * (only a prompt toast), a name with one hit, and a phone prefix with three hits. The share button
 * must refuse an empty pick; after one row is picked, it must start SharetoChannelActivity with
 * that row's id plus a comma. Finally it loads another page and searches again, showing a new
 * keyword's results replace the paged list instead of adding to it.
 */
package com.caldador.crm.channel;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import cc.core.pullrefresh.PRListView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.ui.customers.SharetoChannelActivity;
import com.caldador.crm.ui.mine.ChannelSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search the channel customers of one list by name or phone, then pick some for dispatch. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSearchTest {

	@Test
	public void searchByNameOrPhone() {
		TestSupport.login("u2", "manager", "s1", "案场经理");
		Intent type = new Intent().putExtra("type", "1");
		ChannelSearchActivity a = Screens.open(ChannelSearchActivity.class, type);
		EditText et = (EditText) a.findViewById(R.id.et_cus_search);
		final PRListView lv = (PRListView) a.findViewById(R.id.lv_cus_search);

		// An empty keyword yields only the prompt toast, read straight after the search's fixed
		// idle.
		Screens.search(et, "");
		assertEquals("请您输入关键字", ShadowToast.getTextOfLatestToast());

		Screens.search(et, "刘");
		Screens.until(() -> Screens.rows(lv.getListview()).getCount() == 1);
		ListAdapter rows = Screens.rows(lv.getListview());
		assertEquals(1, rows.getCount());
		assertEquals("刘洋", ((ChannelModel) rows.getItem(0)).getCusName());

		// by phone; customers already dispatched (ch4) are not in the to-dispatch list
		Screens.search(et, "1391111000");
		Screens.until(() -> Screens.rows(lv.getListview()).getCount() == 3);
		rows = Screens.rows(lv.getListview());
		assertEquals(3, rows.getCount());

		a.findViewById(R.id.btn_share).performClick();
		assertEquals("请选择渠道客户", ShadowToast.getTextOfLatestToast());
		// Clicking row 1's view toggles it into the picked set.
		rows.getView(1, null, lv.getListview()).performClick();
		a.findViewById(R.id.btn_share).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SharetoChannelActivity.class.getName(), next.getComponent().getClassName());
		// A single pick gives its id followed by one comma.
		assertEquals(((ChannelModel) rows.getItem(1)).getCusId() + ",", next.getStringExtra("params"));

		// after loading more, a new keyword's results replace the list
		lv.getOnRefreshListener().onFooterRefresh();
		TestSupport.idle(1500);
		Screens.search(et, "刘");
		// Read without waiting: if the new search appended instead of replacing, the count would
		// be above 1.
		assertEquals(1, Screens.rows(lv.getListview()).getCount());
		assertEquals("刘洋", ((ChannelModel) Screens.rows(lv.getListview()).getItem(0)).getCusName());
	}
}
