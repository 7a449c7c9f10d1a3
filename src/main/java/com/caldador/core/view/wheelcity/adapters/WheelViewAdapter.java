/*
 * Supplies the item count and per-index row views for WheelView.
 */
package com.caldador.core.view.wheelcity.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器
 */
public interface WheelViewAdapter
{
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
