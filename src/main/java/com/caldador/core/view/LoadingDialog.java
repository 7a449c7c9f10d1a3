/*
 * Progress dialog built in code from a spinner next to a label, which shows loading text by
 * default and can be changed with setText.
 */
package com.caldador.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog
{
	private TextView textView;

	public LoadingDialog(Context context)
	{
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// The padding is 30 raw pixels and is not scaled for density.
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		textView = new TextView(context);
		textView.setText("加载中...");
		layout.addView(textView);
		setContentView(layout);
		// Touching outside does not close the dialog, but the back key still cancels it by
		// default.
		setCanceledOnTouchOutside(false);
	}

	public void setText(String text)
	{
		textView.setText(text);
	}
}
