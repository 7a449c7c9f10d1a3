/*
 * ViewPager that advances one page every interval milliseconds on the main thread. A
 * self-reposting Runnable drives the paging, and the running flag records whether it should be
 * active. When the view is attached again, the flag lets the loop restart.
 */
package com.caldador.core.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 按固定间隔自动翻页的ViewPager，cycle为true时最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager
{
	private long interval = 3000;
	private boolean cycle;
	/**
	 * Kept true across detach so onAttachedToWindow can resume.
	 */
	private boolean running;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Steps forward animated. Past the last page it jumps to 0 without animation only when cycle
	 * is set, and otherwise it stays put. It always reposts itself, so the loop runs until its
	 * callbacks are removed.
	 */
	private final Runnable next = new Runnable()
	{
		@Override
		public void run()
		{
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 1)
			{
				int item = getCurrentItem() + 1;
				if (item < count)
				{
					setCurrentItem(item, true);
				}
				else if (cycle)
				{
					setCurrentItem(0, false);
				}
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context)
	{
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setInterval(long interval)
	{
		this.interval = interval;
	}

	public void setCycle(boolean cycle)
	{
		this.cycle = cycle;
	}

	public void startAutoScroll()
	{
		// Clearing first keeps repeated starts from queueing two loops.
		stopAutoScroll();
		running = true;
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll()
	{
		running = false;
		handler.removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// running is left unchanged here, so a later reattach restarts scrolling.
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (running)
		{
			startAutoScroll();
		}
	}
}
