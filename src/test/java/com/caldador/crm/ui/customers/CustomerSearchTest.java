/*
 * Runs a customer search from the main screen's search tab end to end. An empty keyword is refused
 * with a toast. A broad keyword is paged with a footer refresh, and a narrower keyword must
 * replace those rows with one customer. Tapping that customer starts the detail screen with its
 * model, and cancel hides the search.
 */
package com.caldador.crm.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cc.core.pullrefresh.PRListView;
import com.caldador.crm.MainActivity;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.channel.Screens;
import com.caldador.crm.model.CustomerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search customers by keyword (name or phone) from the main screen's search tab and open one. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchTest {

	@Test
	public void searchByKeywordAndOpen() {
		TestSupport.loginSales();
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idle(1500);
		host.findViewById(R.id.tab_search).performClick();
		TestSupport.idle(500);
		EditText et = (EditText) host.findViewById(R.id.et_cus_search);
		// Enter with an empty field must only toast, without searching.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("请您输入关键字", ShadowToast.getTextOfLatestToast());
		// more than a page, loaded on: the next keyword's results replace them
		Screens.search(et, "1380000");
		((PRListView) host.findViewById(R.id.lv_cus_search)).getOnRefreshListener().onFooterRefresh();
		TestSupport.idle(1500);
		Screens.search(et, "13800000004");
		ListView lv = ((PRListView) host.findViewById(R.id.lv_cus_search)).getListview();
		ListAdapter rows = lv.getAdapter();
		int found = -1;
		// The adapter may also hold rows that are not customers. The assert in the loop fails on a
		// second customer row, and getItem(-1) below fails if there is none, so earlier pages must
		// be gone.
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof CustomerModel) {
				assertEquals(-1, found);
				found = i;
			}
		}
		assertEquals("黄磊", ((CustomerModel) rows.getItem(found)).getCustName());
		// Passes the adapter-built row and its position as both position and id.
		lv.performItemClick(rows.getView(found, null, lv), found, found);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(CustomerDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("cs4", ((CustomerModel) open.getSerializableExtra("model")).getCustSalesId());
		host.findViewById(R.id.btn_cancel).performClick();
		TestSupport.idle(500);
		// Cancel clears the host's flag for a visible search fragment.
		assertFalse(host.isCusSearchFragVisiable);
	}
}
