package com.caldador.crm.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.caldador.core.BaseFragment;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.fragment.NotRecommendRefreshListFragment;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.model.NotVisitCusCountModel;
import com.caldador.crm.ui.mine.NotToVisitRecommendCusCountActivity;
import com.caldador.crm.ui.mine.NotToVisitRecommendListActivity;
import com.caldador.crm.ui.mine.AddRecommendFollowContentActivity;
import com.caldador.crm.ui.mine.ToFollowRecommendHistoryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.caldador.crm.recommend.RecommendCustomerTest.rows;
import static com.caldador.crm.recommend.RecommendCustomerTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: not yet visited recommended customers; to follow / followed; follow history; convert to a visit. */
@RunWith(RobolectricTestRunner.class)
public class NotVisitedRecommendTest {

	static <T extends BaseFragment> T host(Class<T> c, String type) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("title", "推荐客户");
		@SuppressWarnings("unchecked")
		T f = (T) BaseFragment.getInstance(c, args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		TestSupport.idle(1500);
		return f;
	}

	@Test
	public void notVisitedPerConsultant() {
		TestSupport.login("u2", "manager", "s1", "案场经理");
		NotToVisitRecommendCusCountActivity c = Robolectric.buildActivity(NotToVisitRecommendCusCountActivity.class).setup().get();
		TestSupport.idle(1500);
		ListView cl = (ListView) c.findViewById(R.id.lv);
		int me = -1;
		for (int k = 0; k < cl.getAdapter().getCount(); k++) {
			if ("u1".equals(((NotVisitCusCountModel) cl.getAdapter().getItem(k)).getUserId())) me = k;
		}
		assertEquals(2, ((NotVisitCusCountModel) cl.getAdapter().getItem(me)).getCount());
		cl.performItemClick(null, me, me);
		Intent open = shadowOf(c).getNextStartedActivity();
		assertEquals("4", open.getStringExtra("type"));
		NotToVisitRecommendListActivity l = Robolectric.buildActivity(NotToVisitRecommendListActivity.class, open).setup().get();
		TestSupport.idle(1500);
		NotRecommendRefreshListFragment nf = (NotRecommendRefreshListFragment) l.getSupportFragmentManager()
				.findFragmentById(R.id.project_refresh_frag);
		ListView ll = nf.getListview().getListview();
		assertEquals(2, rows(ll).getCount());
		nf.btn_share.performClick();
		assertEquals("请选择推荐客户", ShadowToast.getTextOfLatestToast());
		rows(ll).getView(0, null, ll).findViewById(R.id.ll).performClick();
		nf.btn_share.performClick();
		assertEquals("r5,", shadowOf(l).getNextStartedActivity().getStringExtra("params"));
	}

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
