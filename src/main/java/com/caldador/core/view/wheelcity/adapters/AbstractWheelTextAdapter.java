/*
 * Base wheel adapter that turns getItemText strings into centred text rows. Subclasses supply the
 * count and the text. getItem picks the row view and the TextView inside it from the two resource
 * ids.
 */
package com.caldador.core.view.wheelcity.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器：itemResource 为 0 时每项是一个 TextView，否则从布局里取 itemTextResource 这个 TextView
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter
{
	protected Context context;
	private int itemResource;
	private int itemTextResource;
	/**
	 * Unit is sp, as applied in getItem.
	 */
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource)
	{
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource)
	{
		this.itemTextResource = itemTextResource;
	}

	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent)
	{
		// Out-of-range indexes return null, which WheelView shows as a blank row.
		if (index < 0 || index >= getItemsCount())
			return null;
		View view = convertView;
		if (view == null)
		{
			view = itemResource == 0 ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		// With itemTextResource 0 the row view itself is cast, so it must be a TextView.
		TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		text.setText(getItemText(index));
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		return view;
	}
}
