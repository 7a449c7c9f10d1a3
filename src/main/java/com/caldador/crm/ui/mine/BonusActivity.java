/*
 * Shows two paged performance lists in a ViewPager, each held in its own RefreshListFragment with
 * a BonusListAdapter. The list type "0" or "1" is sent to getPerformanceList. Pull-down and
 * pull-up on either list go through headerRefresh or footerRefresh into getData. These set the
 * fragment page model's isRefresh flag and then start a StdRefreshListThead that fills the
 * adapter. Tab clicks and page swipes both go through chageTab, which keeps the pager position and
 * the tab highlight in step. getTabData separately fetches a BonusCountModel and hands it to the
 * end hook. The top bar's right action opens BonusDetailActivity for the current page.
 */
package com.caldador.crm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.core.BaseActivity;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.BonusListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.listener.BasePageChangeListener;
import com.caldador.crm.model.BonusCountModel;
import com.caldador.crm.model.BonusModel;
import com.caldador.crm.task.StdRefreshListThead;

import java.io.IOException;

/**
 * 绩效，奖金
 */
@Deprecated
public class BonusActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Type codes passed straight to getPerformanceList. The deal list uses TYPE_DEAL and the
	 * recommend list uses TYPE_RECOMMENT.
	 */
	protected static final String TYPE_DEAL = "0";
	protected static final String TYPE_RECOMMENT = "1";
	protected ViewPager vp;

	protected TextView tv1;
	protected TextView tv2;

	protected RelativeLayout tab1;
	protected RelativeLayout tab2;

	protected BonusListAdapter adapter1;
	protected BonusListAdapter adapter2;
	protected RefreshListFragment dealFrag;
	protected RefreshListFragment recoFrag;
	/**
	 * Never assigned here. MPagerAdapter returns it for any position past 1.
	 */
	protected RefreshListFragment frag3;

	protected boolean isDetail;
	protected boolean isRecommend;
	/**
	 * Read by MPagerAdapter.getCount. With the value 2, only positions 0 and 1 exist, so frag3 is
	 * never requested.
	 */
	protected int pageCount = 2;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bouns);
	}

	@Override
	protected void onInitView() {
		vp = (ViewPager) findViewById(R.id.vp);
		// A limit of 2 covers both pages, so neither fragment's view is torn down when switching
		// tabs.
		vp.setOffscreenPageLimit(2);
		tab1 = (RelativeLayout) findViewById(R.id.btn_bonus_tab1);
		tab2 = (RelativeLayout) findViewById(R.id.btn_bonus_tab2);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
	}

	@Override
	protected void onInitData() {
		topbar.setRightText("明细");
		topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BonusActivity.this, BonusDetailActivity.class);
				// is_recommend is false only while page 0 is showing. Any other page sends true.
				intent.putExtra("is_recommend", (vp.getCurrentItem() != 0));
				startActivity(intent);
			}
		});

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		adapter1 = new BonusListAdapter(this);
		adapter1.setRecommend(false);
		adapter2 = new BonusListAdapter(this);
		adapter2.setRecommend(true);
		// Both fragments are created with null arguments; adapter, listener and mode are
		// configured on them afterwards.
		dealFrag = (RefreshListFragment) RefreshListFragment.getInstance(RefreshListFragment.class, null);
		recoFrag = (RefreshListFragment) RefreshListFragment.getInstance(RefreshListFragment.class, null);
		dealFrag.setAdapter(adapter1);
		recoFrag.setAdapter(adapter2);

		// Both flags are set before initViewPager hands the fragments to the pager.
		recoFrag.autoRefresh = true;
		dealFrag.autoRefresh = true;

		dealFrag.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				headerRefresh(dealFrag, adapter1, TYPE_DEAL);
			}

			@Override
			public void onFooterRefresh() {
				footerRefresh(dealFrag, adapter1, TYPE_DEAL);
			}
		});
		recoFrag.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				headerRefresh(recoFrag, adapter2, TYPE_RECOMMENT);
			}

			@Override
			public void onFooterRefresh() {
				footerRefresh(recoFrag, adapter2, TYPE_RECOMMENT);
			}
		});

		// BOTH enables pull-down and pull-up, so both onHeaderRefresh and onFooterRefresh can
		// fire.
		dealFrag.setMode(PRListView.Mode.BOTH);
		recoFrag.setMode(PRListView.Mode.BOTH);

		// Must run after the fragments above are built, because MPagerAdapter.getItem returns
		// these fields directly.
		initViewPager();
		getTabData();
	}

	protected void initViewPager() {
		vp.setAdapter(new MPagerAdapter());
		vp.setOnPageChangeListener(new BasePageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				chageTab(position);

			}
		});
	}

	/**
	 * Marks the page model as a fresh reload. footerRefresh clears the same flag for loading more,
	 * and both then share getData.
	 */
	protected void headerRefresh(RefreshListFragment frag, BaseListAdapter<BonusModel> adapter, String type) {
		frag.getPageModel().isRefresh = true;
		getData(frag, adapter, type);

	}

	protected void footerRefresh(RefreshListFragment frag, BaseListAdapter<BonusModel> adapter, String type) {
		frag.getPageModel().isRefresh = false;
		getData(frag, adapter, type);
	}

	/**
	 * type is final so the anonymous thread can capture it. getPageModel() inside the thread is
	 * the thread's own accessor for the page model passed to its constructor.
	 */
	protected void getData(RefreshListFragment frag, BaseListAdapter<BonusModel> adapter, final String type) {
		new StdRefreshListThead<BonusModel>(frag.getListview(), adapter, frag.getPageModel(), new BonusModel()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getPerformanceList(type, getPageModel());
			}

			@Override
			public void onEnd(StdModel stdModel, BonusModel t) {

			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// View ids other than the two tab buttons are ignored.
		switch (v.getId()) {
			case R.id.btn_bonus_tab1:
				chageTab(0);
				break;
			case R.id.btn_bonus_tab2:
				chageTab(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Any position other than 0 is treated as 1. When called from onPageSelected, setCurrentItem
	 * targets the page already showing.
	 */
	protected void chageTab(int position) {
		if (position == 0) {
			vp.setCurrentItem(0);
			doChangeTab(tab1, true, "", "");
			doChangeTab(tab2, false, "", "");
		} else {
			vp.setCurrentItem(1);
			doChangeTab(tab2, true, "", "");
			doChangeTab(tab1, false, "", "");
		}
	}

	/**
	 * Expects each tab layout to have a LinearLayout with two TextViews as child 0, and the
	 * divider as its last child. The divider index is computed from tab1's child count, so both
	 * tab layouts need the same number of children. Empty text1 or text2 leaves that label
	 * unchanged; chageTab passes "" so only colours and divider visibility change.
	 */
	protected void doChangeTab(RelativeLayout layout, boolean isSel, String text1, String text2) {
		View divider = layout.getChildAt(tab1.getChildCount() - 1);
		TextView tv1 = (TextView) ((LinearLayout) layout.getChildAt(0)).getChildAt(0);
		if (!TextUtils.isEmpty(text1)) {
			tv1.setText(text1);
		}
		TextView tv2 = (TextView) ((LinearLayout) layout.getChildAt(0)).getChildAt(1);
		if (!TextUtils.isEmpty(text2)) {
			tv2.setText(text2);
		}
		// The selected tab shows its divider and main_color labels. The other tab hides its
		// divider and uses text_color_gray.
		if (isSel) {
			divider.setVisibility(View.VISIBLE);
			tv1.setTextColor(getResources().getColor(R.color.main_color));
			tv2.setTextColor(getResources().getColor(R.color.main_color));
		} else {
			divider.setVisibility(View.GONE);
			tv1.setTextColor(getResources().getColor(R.color.text_color_gray));
			tv2.setTextColor(getResources().getColor(R.color.text_color_gray));
		}
	}

	protected void getTabData() {
		// The parsed BonusCountModel is passed on to end in onEnd.
		new GetObjThread<BonusCountModel>(this, new BonusCountModel()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getPerformanceDetailCount();
			}

			@Override
			public void onEnd(StdModel stdModel, BonusCountModel t) {
				end(t);
			}
		}.start();
	}

	/**
	 * Empty here. It is the only place the count result from getTabData is delivered.
	 */
	protected void end(BonusCountModel t) {

	}

	class MPagerAdapter extends FragmentPagerAdapter {

		public MPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gives recoFrag, position 1 gives dealFrag, and any higher position gives
			// frag3.
			return position == 0 ? recoFrag : position == 1 ? dealFrag : frag3;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

	}
}
