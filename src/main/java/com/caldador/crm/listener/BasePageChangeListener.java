package com.caldador.crm.listener;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听的空实现，按需覆写
 */
public class BasePageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
