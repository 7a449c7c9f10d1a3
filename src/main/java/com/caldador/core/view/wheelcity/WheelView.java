/*
 * Vertical wheel picker that shows five fixed-height rows centred on the current item. Each change
 * of index rebuilds every row from the adapter. It intercepts all touches and turns vertical drags
 * into whole-row index steps. Listeners are notified only when the index actually changes.
 */
package com.caldador.core.view.wheelcity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.caldador.core.view.wheelcity.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示当前项及上下各两项，上下拖动切换当前项
 */
public class WheelView extends LinearLayout
{
	/**
	 * The current row plus two above and two below.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private WheelViewAdapter adapter;
	private int currentItem;
	private final int itemHeight;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context)
	{
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		// Every row is 40dp tall, and drag steps are measured in this unit.
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
	}

	public void setViewAdapter(WheelViewAdapter adapter)
	{
		this.adapter = adapter;
		rebuild();
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem(int index)
	{
		// Out-of-range or unchanged indexes are ignored and do not notify listeners.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener l : changingListeners)
			l.onChanged(this, old, currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		changingListeners.add(listener);
	}

	private void rebuild()
	{
		removeAllViews();
		// Runs from currentItem-2 to currentItem+2, so near the ends some indexes fall outside the
		// data.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++)
		{
			// A null convertView means the adapter builds a new view on every rebuild.
			View item = adapter == null ? null : adapter.getItem(i, null, this);
			if (item == null)
				item = new View(getContext());
			if (i == currentItem)
				item.setBackgroundColor(Color.parseColor("#EEEEEE"));
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Claims every gesture so children never receive touches.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// Whole rows dragged, with an upward drag raising the index; for example, 80px
				// rows and a 170px upward drag give 2 steps.
				int steps = (int) ((lastY - event.getY()) / itemHeight);
				if (steps != 0 && adapter != null)
				{
					// Moves the anchor by the consumed rows only (160px in that example), so the
					// 10px remainder counts toward the next step.
					lastY -= steps * itemHeight;
					int count = adapter.getItemsCount();
					setCurrentItem(Math.max(0, Math.min(count - 1, currentItem + steps)));
				}
				return true;
			default:
				return true;
		}
	}
}
