/*
 * ViewPager whose touch paging can be switched on and off with setCanScrol.
 */
package com.caldador.core.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 ViewPager
 */
public class CustomizeViewPager extends ViewPager
{
	private boolean canScrol = true;

	public CustomizeViewPager(Context context)
	{
		super(context);
	}

	public CustomizeViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setCanScrol(boolean canScrol)
	{
		this.canScrol = canScrol;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// When paging is off, super is skipped and false is returned, so the pager ignores swipes;
		// setCurrentItem still changes pages from code.
		return canScrol && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Never intercepting while paging is off leaves touches with the child views.
		return canScrol && super.onInterceptTouchEvent(ev);
	}
}
