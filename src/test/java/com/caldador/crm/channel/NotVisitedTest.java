/*
 * As the store s1 manager, reads the per-consultant counts of not-yet-visited channel customers
 * and opens the second consultant's list. That intent carries type 4 and the consultant's agentId.
 * The title's status popup narrows the list to one status; picking the remaining row and sharing
 * starts SharetoChannelActivity with its id plus a comma. The top bar's search finds by name, and
 * a new keyword replaces paged results. The last steps check that the delete key removes the
 * character before the cursor in the search box.
 */
package com.caldador.crm.channel;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.ChannelRefreshListFragment;
import com.caldador.crm.model.ChannelModel;
import com.caldador.crm.model.NotVisitCusCountModel;
import com.caldador.crm.ui.customers.SharetoChannelActivity;
import com.caldador.crm.ui.mine.NotToVisitChannelListActivity;
import com.caldador.crm.ui.mine.NotToVisitChannelSearchActivity;
import com.caldador.crm.ui.mine.NotToVisitCusCountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.core.pullrefresh.PRListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Not yet visited channel customers per consultant; one consultant's list by status; reassign; search. */
@RunWith(RobolectricTestRunner.class)
public class NotVisitedTest {

	@Test
	public void countsListStatusAndReassign() {
		TestSupport.login("u2", "manager", "s1", "案场经理");
		// With null extras, Screens.open starts the activity without adding any.
		NotToVisitCusCountActivity c = Screens.open(NotToVisitCusCountActivity.class, null);
		final ListView counts = (ListView) c.findViewById(R.id.lv);
		Screens.until(() -> counts.getAdapter() != null);
		// Position 1 is the second consultant in the counts list, with two customers.
		NotVisitCusCountModel zq = (NotVisitCusCountModel) counts.getAdapter().getItem(1);
		assertEquals("赵强", zq.getUserName());
		assertEquals(2, zq.getCount());
		// No row view is needed for the click to start the consultant's list.
		counts.performItemClick(null, 1, 1);
		Intent next = shadowOf(c).getNextStartedActivity();
		assertEquals("4", next.getStringExtra("type"));
		assertEquals("u4", next.getStringExtra("agentId"));

		NotToVisitChannelListActivity l = Screens.open(NotToVisitChannelListActivity.class, next);
		ChannelRefreshListFragment f = (ChannelRefreshListFragment) l.getSupportFragmentManager()
				.findFragmentById(R.id.project_refresh_frag);
		final ListView lv = f.getListview().getListview();
		// Two rows, matching the count of 2 read above.
		Screens.until(() -> Screens.rows(lv).getCount() == 2);

		// the title's status menu: 已跟进 only
		f.frag_topbar.getTitle().performClick();
		// The status menu is a PopupWindow outside the activity's views, so it is taken from the
		// application shadow's latest popup.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = (ListView) pop.getContentView().findViewById(R.id.lv_dialog_list);
		// Menu position 2 is the status that the title is then expected to show.
		menu.performItemClick(null, 2, 2);
		Screens.until(() -> Screens.rows(lv).getCount() == 1);
		assertEquals("已跟进", f.frag_topbar.getTitle().getText().toString());
		assertEquals("蒋欣", ((ChannelModel) Screens.rows(lv).getItem(0)).getCusName());

		Screens.rows(lv).getView(0, null, lv).performClick();
		f.btn_share.performClick();
		Intent share = shadowOf(l).getNextStartedActivity();
		assertEquals(SharetoChannelActivity.class.getName(), share.getComponent().getClassName());
		// One picked customer, so the params value is its id and a single comma.
		assertEquals("ch10,", share.getStringExtra("params"));

		f.frag_topbar.getRightView().performClick();
		NotToVisitChannelSearchActivity s = Screens.open(NotToVisitChannelSearchActivity.class,
				shadowOf(l).getNextStartedActivity());
		final PRListView found = (PRListView) s.findViewById(R.id.lv_cus_search);
		EditText et = (EditText) s.findViewById(R.id.et_cus_search);
		Screens.search(et, "卫");
		Screens.until(() -> Screens.rows(found.getListview()).getCount() == 1);
		assertEquals("ch9", ((ChannelModel) Screens.rows(found.getListview()).getItem(0)).getCusId());
		// after loading more, a new keyword's results replace the list
		found.getOnRefreshListener().onFooterRefresh();
		TestSupport.idle(1500);
		Screens.search(et, "蒋");
		// Read without waiting: more than one row would mean the earlier page was kept.
		assertEquals(1, Screens.rows(found.getListview()).getCount());
		assertEquals("ch10", ((ChannelModel) Screens.rows(found.getListview()).getItem(0)).getCusId());

		// delete removes the character before the cursor
		et.setText("卫华");
		// The cursor sits after the first character, so delete should remove it and leave the
		// cursor at 0.
		et.setSelection(1);
		// Both key down and key up are sent so the field handles a full key press.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertEquals("华", et.getText().toString());
		assertEquals(0, et.getSelectionStart());
	}
}
