package com.caldador.crm.recommend;

import android.content.Intent;
import android.view.View;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.ui.mine.DispatchCustomerActivity;
import com.caldador.crm.ui.customers.SharetoRecommendActivity;
import com.caldador.crm.ui.mine.RecommendSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.core.pullrefresh.PRListView;

import static com.caldador.crm.recommend.RecommendCustomerTest.rows;
import static com.caldador.crm.recommend.RecommendCustomerTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: recommended customers received by the store, dispatched to consultants; the dispatched list and its filters. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRecommendTest {

	@Test
	public void searchOverdueAndReassign() {
		TestSupport.login("u2", "manager", "s1", "案场经理");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RecommendSearchActivity.class).putExtra("type", "3");
		RecommendSearchActivity a = Robolectric.buildActivity(RecommendSearchActivity.class, i).setup().get();
		EditText et = (EditText) a.findViewById(R.id.et_cus_search);
		et.setText("郑凯");
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestSupport.idle(1500);
		ListView lv = ((PRListView) a.findViewById(R.id.lv_cus_search)).getListview();
		assertEquals(1, rows(lv).getCount());
		View row = rows(lv).getView(0, null, lv);
		assertEquals("张晓明", text(row, R.id.tv_js_name));
		row.findViewById(R.id.ll).performClick();
		a.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(SharetoRecommendActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("r5,", share.getStringExtra("params"));
	}

	@Test
	public void dispatchedListWithFilters() {
		TestSupport.login("u2", "manager", "s1", "案场经理");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DispatchCustomerActivity.class);
		DispatchCustomerActivity a = Robolectric.buildActivity(DispatchCustomerActivity.class, i).setup().get();
		TestSupport.idle(1500);
		ListView lv = ((PRListView) a.findViewById(R.id.lv_refresh_list)).getListview();
		assertEquals(3, rows(lv).getCount());

		// receiver 赵强 only
		((EditText) a.findViewById(R.id.et_receiver).findViewById(R.id.et_cus)).setText("赵强");
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.idle(1500);
		assertEquals(1, rows(lv).getCount());
		android.view.View row = rows(lv).getView(0, null, lv);
		assertEquals("何静", text(row, R.id.tv_user_name));
		assertEquals("推荐方:滨江一号  陈刚", text(row, R.id.tv_receive_prj));
		assertEquals("2026-12-08\n10:00", text(row, R.id.tv_status2));

		// recommending store 锦绣城 and status 已转访: none
		a.findViewById(R.id.btn_reset).performClick();
		((EditText) a.findViewById(R.id.et_prj).findViewById(R.id.et_cus)).setText("锦绣城");
		((RadioButton) a.findViewById(R.id.rb_dis_visited)).setChecked(true);
		a.findViewById(R.id.btn_ok).performClick();
		TestSupport.idle(1500);
		assertEquals(0, rows(lv).getCount());
	}
}
