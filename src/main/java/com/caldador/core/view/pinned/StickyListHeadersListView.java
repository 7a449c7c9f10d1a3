/*
 * FrameLayout that holds a ListView and shows group headers inline. WrapAdapter wraps a
 * StickyListHeadersAdapter and puts the header view above each row whose header id differs from
 * the previous row's. The wrapper relays data-set changes from the inner adapter so the list
 * refreshes. setAdapter detaches the old wrapper's observer before building a new wrapper. The
 * other methods pass through to the inner list.
 */
package com.caldador.core.view.pinned;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 包装一个ListView：每组第一行的上方显示该组的头部
 */
public class StickyListHeadersListView extends FrameLayout
{
	private ListView list;
	private WrapAdapter wrap;

	public StickyListHeadersListView(Context context)
	{
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		list = new ListView(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getWrappedList()
	{
		return list;
	}

	public void setAdapter(StickyListHeadersAdapter adapter)
	{
		// Unregistering stops the old adapter from notifying a wrapper the list no longer uses.
		if (wrap != null)
			wrap.adapter.unregisterDataSetObserver(wrap.observer);
		wrap = adapter == null ? null : new WrapAdapter(adapter);
		list.setAdapter(wrap);
	}

	public void addHeaderView(View v)
	{
		list.addHeaderView(v);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l)
	{
		list.setOnItemClickListener(l);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l)
	{
		list.setOnScrollListener(l);
	}

	public void setSelection(int position)
	{
		list.setSelection(position);
	}

	/** 行视图 = 组头(仅组内第一行) + 原行视图 */
	private static class WrapAdapter extends BaseAdapter
	{
		private final StickyListHeadersAdapter adapter;
		private DataSetObserver observer;

		WrapAdapter(StickyListHeadersAdapter adapter)
		{
			this.adapter = adapter;
			// Relays the inner adapter's changed and invalidated calls to the ListView.
			adapter.registerDataSetObserver(observer = new DataSetObserver()
			{
				@Override
				public void onChanged()
				{
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated()
				{
					notifyDataSetInvalidated();
				}
			});
		}

		public int getCount()
		{
			return adapter.getCount();
		}

		public Object getItem(int position)
		{
			return adapter.getItem(position);
		}

		public long getItemId(int position)
		{
			return adapter.getItemId(position);
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Every call builds a new row and passes null as the convert view to both inner
			// adapter calls.
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			// Example: header ids A, A, B give a header on rows 0 and 2 only.
			if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1))
			{
				row.addView(adapter.getHeaderView(position, null, row));
			}
			row.addView(adapter.getView(position, null, row));
			return row;
		}
	}
}
