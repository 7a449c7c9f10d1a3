/*
 * Base adapter that keeps its items in a list it owns. Subclasses supply getView, while the count,
 * item lookup and ids come from the list. addAll and clear notify observers after changing it.
 */
package com.caldador.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类: 数据放在list中, 子类只需实现getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{
	protected Context context;
	protected List<T> list = new ArrayList<T>();

	public BaseListAdapter(Context context)
	{
		this.context = context;
	}

	public BaseListAdapter(Context context, List<T> list)
	{
		this(context);
		// The list constructor goes through addAll, so passing a null list leaves the adapter
		// empty.
		addAll(list);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public T getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they change when items are inserted or removed.
		return position;
	}

	/** 追加数据并刷新; 有的调用者之后不再调用notifyDataSetChanged */
	public void addAll(Collection<? extends T> data)
	{
		// null data is ignored, but observers are still notified.
		if (data != null)
			list.addAll(data);
		notifyDataSetChanged();
	}

	public void clear()
	{
		list.clear();
		notifyDataSetChanged();
	}

	public List<T> getList()
	{
		// Returns the live backing list, so direct edits only appear after a notifyDataSetChanged
		// call.
		return list;
	}
}
