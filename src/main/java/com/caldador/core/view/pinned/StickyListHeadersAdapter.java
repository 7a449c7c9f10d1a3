/*
 * Contract for list adapters that also supply group headers, where adjacent rows with equal
 * getHeaderId values share one header.
 */
package com.caldador.core.view.pinned;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器：相邻且 headerId 相同的行属于同一组
 */
public interface StickyListHeadersAdapter extends ListAdapter
{
	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
