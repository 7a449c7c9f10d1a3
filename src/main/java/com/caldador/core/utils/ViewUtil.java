/*
 * Measures a view with no size limit to read its natural width or height, even before it is laid
 * out.
 */
package com.caldador.core.utils;

import android.view.View;

/**
 * 测量尚未布局的 View 的宽高
 */
public class ViewUtil
{
	public static int getHeight(View view)
	{
		measure(view);
		return view.getMeasuredHeight();
	}

	public static int getWidth(View view)
	{
		measure(view);
		return view.getMeasuredWidth();
	}

	private static void measure(View view)
	{
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// This measure pass replaces whatever measured size the view had from its last layout.
		view.measure(spec, spec);
	}
}
