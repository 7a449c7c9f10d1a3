/*
 * A LinearLayout that switches between VISIBLE and GONE each time a separate header view, given
 * through setAttachView, is clicked.
 */
package com.caldador.crm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可展开/收起的分组：点击关联的标题视图时切换显示
 */
public class ExpandAbleLayout extends LinearLayout {

	public ExpandAbleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the header's existing click listener; an INVISIBLE layout becomes VISIBLE on the
	 * next click.
	 */
	public void setAttachView(View attachView) {
		attachView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
	}
}
