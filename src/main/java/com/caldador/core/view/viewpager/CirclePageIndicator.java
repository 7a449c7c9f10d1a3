/*
 * Draws one dot per page of a ViewPager and fills the selected page's dot white. setViewPager
 * registers this view as the pager's page-change listener. onPageSelected stores the index and
 * redraws.
 */
package com.caldador.core.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewPager mViewPager;
	private int mCurrentPage;

	public CirclePageIndicator(Context context)
	{
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Dot radius of 3dp converted to pixels.
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager view)
	{
		mViewPager = view;
		// setOnPageChangeListener holds one listener, so this replaces any listener the pager
		// already had.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null)
		{
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float step = radius * 3;
		// Centres the row of dots, which are 3 radii apart; for example, width 300, radius 6 and 5
		// pages give step 18 and left (300-72)/2 = 114, so the dots sit at 114 to 186.
		float left = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++)
		{
			paint.setColor(i == mCurrentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * step, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
