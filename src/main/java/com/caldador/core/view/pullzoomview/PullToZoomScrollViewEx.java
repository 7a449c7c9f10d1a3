/*
 * A ScrollView whose top header stretches while the user drags down at the very top and snaps back
 * on release. The constructor builds a fixed tree: a vertical root holds the header container at
 * index 0 and the content view at index 1. The header container stacks the zoom view under the
 * header view. setHeaderLayoutParams must give a positive height before any stretching happens,
 * because onTouchEvent uses that height as both the rest size and the minimum.
 */
package com.caldador.core.view.pullzoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 顶部可下拉放大的 ScrollView: 头部(缩放图 + 头部视图)在上, 内容视图在下.
 * 在顶部下拉时头部变高, 松手后恢复.
 */
public class PullToZoomScrollViewEx extends ScrollView
{
	private LinearLayout root;
	private FrameLayout headerContainer;
	private View zoomView;
	private View headerView;
	private int headerHeight;
	/**
	 * Y of the previous move event, or -1 when no drag is in progress.
	 */
	private float lastY = -1;

	public PullToZoomScrollViewEx(Context context)
	{
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setZoomView(View view)
	{
		if (zoomView != null)
		{
			headerContainer.removeView(zoomView);
		}
		zoomView = view;
		// Index 0 puts the zoom view beneath the header view inside the FrameLayout.
		headerContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setHeaderView(View view)
	{
		if (headerView != null)
		{
			headerContainer.removeView(headerView);
		}
		headerView = view;
		headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setScrollContentView(View view)
	{
		// Child 1 of root is the content slot, so an older content view is swapped out.
		if (root.getChildCount() > 1)
		{
			root.removeViewAt(1);
		}
		root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setHeaderLayoutParams(LinearLayout.LayoutParams params)
	{
		// A non-positive height here turns the stretch behaviour off.
		headerHeight = params.height;
		headerContainer.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (headerHeight > 0)
		{
			ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
			if (ev.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0)
			{
				// Grows when the finger moves down after a recorded move, or keeps resizing once
				// already stretched so upward moves can shrink it back.
				if (lastY >= 0 && ev.getY() > lastY || lp.height > headerHeight)
				{
					// Height changes by half the finger travel and never drops below the rest
					// height; for example, lastY 100 and Y 140 add 20px. On the first move lastY
					// is -1, so the change is 0.
					lp.height = Math.max(headerHeight, lp.height + (int) ((ev.getY() - (lastY < 0 ? ev.getY() : lastY)) / 2));
					headerContainer.setLayoutParams(lp);
				}
				lastY = ev.getY();
				if (lp.height > headerHeight)
				{
					// While stretched the event is consumed, so the ScrollView does not scroll at
					// the same time.
					return true;
				}
			}
			else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
			{
				lastY = -1;
				lp.height = headerHeight;
				headerContainer.setLayoutParams(lp);
			}
		}
		return super.onTouchEvent(ev);
	}
}
