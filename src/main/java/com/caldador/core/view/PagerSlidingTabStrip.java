/*
 * Horizontal strip of equal-width text tabs that highlights the selected tab. setViewPager takes
 * titles from the pager's adapter and registers the strip as the page listener, so both paging and
 * tab taps end in onPageSelected. setUserInnerViewPager builds tabs with no pager, and taps then
 * call onPageSelected directly. currentPosition holds the selection, and updateTabStyles repaints
 * every tab from it and from the color and size fields after each change.
 */
package com.caldador.core.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签条：跟随 ViewPager，或者只用标题（setUserInnerViewPager）由点击监听切换
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener
{
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabTextColor = Color.GRAY;
	private int tabTextColorSel = Color.BLACK;
	private int tabTextSize = 14;
	private boolean smoothScroll = true;
	private int currentPosition;
	private View.OnClickListener tabClickListener;

	public PagerSlidingTabStrip(Context context)
	{
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// fillViewport lets the weighted tabs stretch across the full width when they fit.
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager)
	{
		this.pager = pager;
		// Replaces any page listener set earlier on the pager.
		pager.setOnPageChangeListener(this);
		currentPosition = pager.getCurrentItem();
		String[] titles = new String[pager.getAdapter().getCount()];
		for (int i = 0; i < titles.length; i++)
		{
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null page title becomes an empty string.
			titles[i] = title == null ? "" : title.toString();
		}
		addTabs(titles);
	}

	/** 不使用 ViewPager，只显示标题 */
	public void setUserInnerViewPager(String[] titles)
	{
		addTabs(titles);
	}

	private void addTabs(String[] titles)
	{
		// Old tabs are cleared, so calling either setup twice leaves only the newer titles.
		tabsContainer.removeAllViews();
		for (int i = 0; titles != null && i < titles.length; i++)
		{
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTag(position);
			tab.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (pager != null)
					{
						// With a pager, the selection changes only when the pager calls back into
						// onPageSelected.
						pager.setCurrentItem(position, smoothScroll);
					}
					else
					{
						onPageSelected(position);
					}
					if (tabClickListener != null)
					{
						tabClickListener.onClick(v);
					}
				}
			});
			// Width 0 with weight 1 gives each tab an equal share of the width.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		updateTabStyles();
	}

	private void updateTabStyles()
	{
		for (int i = 0; i < tabsContainer.getChildCount(); i++)
		{
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// The size is in sp, so it follows the user's font scale.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
			// If currentPosition is past the last tab, no tab is highlighted.
			tab.setTextColor(i == currentPosition ? tabTextColorSel : tabTextColor);
		}
	}

	public void setTextColor(int textColor)
	{
		this.tabTextColor = textColor;
		updateTabStyles();
	}

	public void setTabTextColorSel(int textColor)
	{
		this.tabTextColorSel = textColor;
		updateTabStyles();
	}

	public void setTextSize(int textSizeSp)
	{
		this.tabTextSize = textSizeSp;
		updateTabStyles();
	}

	public void setTabClickListener(View.OnClickListener listener)
	{
		this.tabClickListener = listener;
	}

	public void setSmoothScroll(boolean smoothScroll)
	{
		this.smoothScroll = smoothScroll;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		currentPosition = position;
		updateTabStyles();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
