/*
 * Text wheel adapter over an array. The item count is the array length, and each item's text is
 * String.valueOf of its element, so a null element shows as null.
 */
package com.caldador.core.view.wheelcity.adapters;

import android.content.Context;

/**
 * 数组数据的文字滚轮适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter
{
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items)
	{
		super(context, 0, 0);
		this.items = items;
	}

	@Override
	public int getItemsCount()
	{
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		return String.valueOf(items[index]);
	}
}
