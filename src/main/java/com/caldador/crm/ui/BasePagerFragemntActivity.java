/*
 * Shows the fragments from initFrags in a custom view pager, with a tab strip labelled by
 * getTitles. create sets the layout and onInitView finds the pager, tab strip and circle
 * indicator. onInitData builds the fragments and titles. By default it gives the pager an adapter
 * over those fragments and binds the strip to it. In inner mode it only hands the titles to the
 * strip. It then styles the strip or hides it.
 */
package com.caldador.crm.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.caldador.core.BaseActivity;
import com.caldador.core.view.CustomizeViewPager;
import com.caldador.core.view.PagerSlidingTabStrip;
import com.caldador.core.view.viewpager.CirclePageIndicator;
import com.caldador.crm.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerFragemntActivity extends BaseActivity {

	/**
	 * Fragment集合
	 */
	protected List<Fragment> fragList;
	protected CustomizeViewPager vp_cus;
	protected PagerSlidingTabStrip indicator;

	protected CirclePageIndicator circleIndicator;

	/**
	 * When true, onInitData sets no adapter on the pager and the strip just gets the titles; it is
	 * read only there.
	 */
	private boolean isUserInnerViewPager;

	@Override
	protected void create(Bundle savedInstanceState) {

		setContentView(R.layout.layout_page_fragment);
	}

	@Override
	protected void onInitView() {

		vp_cus = (CustomizeViewPager) findViewById(R.id.vp);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.vp_indicator);
		circleIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);

	}

	private String[] titles;

	@Override
	protected void onInitData() {

		vp_cus.setCanScrol(true);// 设置默认状态下可滚动
		fragList = new ArrayList<Fragment>();
		// The adapter and initIndicator read this returned list.
		fragList = initFrags();

		titles = getTitles();

		if (!isUserInnerViewPager) {
			vp_cus.setAdapter(new InnerFragmentAdapter());
			indicator.setViewPager(vp_cus);
		} else {
			indicator.setUserInnerViewPager(titles);
		}

		initIndicator();

	}

	private void initIndicator() {
		// The strip is hidden when titles is null or shorter than the fragment list, e.g. 2 titles
		// for 3 fragments.
		if (titles == null || titles != null && titles.length < fragList.size()) {
			indicator.setVisibility(View.GONE);
		} else {

			// Keeps the other pages alive, e.g. 3 titles keep all 3 pages loaded.
			vp_cus.setOffscreenPageLimit(titles.length - 1);// 预加载页
			indicator.setTextColor(getResources().getColor(R.color.gray));
			indicator.setTextSize(14);
			indicator.setTabTextColorSel(getResources().getColor(
					R.color.main_color));

		}

	}

	/**
	 * Needs the strip already found by onInitView; it affects the branch only if called before
	 * onInitData.
	 */
	public boolean setUserInnerViewPager(View.OnClickListener listener) {

		isUserInnerViewPager = true;

		indicator.setTabClickListener(listener);

		return isUserInnerViewPager;

	}

	public void setSmoothScroll(boolean smoothScroll) {
		indicator.setSmoothScroll(smoothScroll);

	}

	class InnerFragmentAdapter extends FragmentPagerAdapter {

		public InnerFragmentAdapter() {

			super(getSupportFragmentManager());

		}

		@Override
		public Fragment getItem(int position) {

			return fragList.get(position);
		}

		@Override
		public int getCount() {

			return fragList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// With no titles each tab shows a tab character.
			return titles == null ? "\t" : titles[position];
		}

	}

	/**
	 * 获取标题数组，不为空的话必须和Fragment数目一一对应
	 */
	protected abstract String[] getTitles();

	protected abstract List<Fragment> initFrags();

}
