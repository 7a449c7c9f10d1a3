/*
 * Wraps the given view in a focusable PopupWindow that is full width and as tall as its content,
 * and shows it at the bottom of the parent's window.
 */
package com.caldador.crm.util;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 从底部弹出的窗口，内容为传入的视图
 */
public class AdapterPopWindow {
	private PopupWindow popWindow;

	public AdapterPopWindow(View contentView) {
		popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The background drawable works with setOutsideTouchable so that a touch outside the popup
		// dismisses it; white fills the area behind the content.
		popWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popWindow.setOutsideTouchable(true);
	}

	public PopupWindow getPopWindow() {
		return popWindow;
	}

	public void showFromBottom(View parent) {
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
