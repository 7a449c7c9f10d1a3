package com.caldador.crm.recommend;

import android.content.Intent;
import android.widget.ListView;

import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.ui.mine.AddRecommendFollowContentActivity;
import com.caldador.crm.ui.mine.ToFollowRecommendHistoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.caldador.crm.recommend.RecommendCustomerTest.rows;
import static com.caldador.crm.recommend.RecommendCustomerTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: not yet visited recommended customers; to follow / followed; follow history; convert to a visit. */
@RunWith(RobolectricTestRunner.class)
public class NotVisitedRecommendTest {

	@Test
	public void followHistory() {
		TestSupport.loginSales();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ToFollowRecommendHistoryListActivity.class)
				.putExtra("cusId", "r6");
		ToFollowRecommendHistoryListActivity a = Robolectric.buildActivity(ToFollowRecommendHistoryListActivity.class, i)
				.setup().get();
		TestSupport.idle(1500);
		RefreshListFragment f = (RefreshListFragment) a.getSupportFragmentManager().findFragmentById(R.id.project_refresh_frag);
		ListView lv = f.getListview().getListview();
		assertEquals(1, rows(lv).getCount());
		assertEquals("张晓明", text(rows(lv).getView(0, null, lv), R.id.tv_follow_name));
		f.frag_topbar.getRightView().performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(AddRecommendFollowContentActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("r6", add.getStringExtra("cusId"));
	}
}
