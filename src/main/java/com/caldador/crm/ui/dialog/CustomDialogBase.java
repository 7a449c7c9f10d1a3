/*
 * Base dialog for this package. It shows a content view, dialog_common by default, runs a 500 ms
 * Slit effect on show, and offers an optional title and two buttons. init runs from all three
 * constructors. It sets the content, wires both buttons to dismiss first and then call
 * positiveClick or negativeClick, and ends with the button bar hidden. setPositiveButton,
 * setNegativeButton or the listener setters show the bar again, and every setter returns the
 * dialog for chaining.
 */
package com.caldador.crm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldador.core.view.dialog.effectdialog.Effectstype;
import com.caldador.core.view.dialog.effectdialog.effects.BaseEffects;
import com.caldador.crm.R;

public class CustomDialogBase extends Dialog implements DialogInterface {

	private Button btn_negative;
	private Button btn_positive;

	private View.OnClickListener positiveClick;
	private View.OnClickListener negativeClick;

	/**
	 * Root view of the dialog. Only the constructor that takes a view sets it before init;
	 * otherwise init inflates dialog_common.
	 */
	protected View contentView;

	public CustomDialogBase(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public CustomDialogBase(Context context, int theme) {
		super(context, R.style.CommonDialogStyle);
		init(context);
	}

	public CustomDialogBase(Context context, View contnetView) {
		super(context, R.style.CommonDialogStyle);
		this.contentView = contnetView;
		init(context);
	}

	/**
	 * Called from the constructors, so a subclass override runs before that subclass's own field
	 * initializers. A field it assigns must have no initializer, or the value is overwritten
	 * afterwards.
	 */
	public void init(Context context) {
		setCancelable(false);
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
		}
		setContentView(contentView);
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				start(Effectstype.Slit);
			}
		});
		// The earlier false is overwritten: the dialog ends cancelable, and taps outside it also
		// close it.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		
		// A tap on the content view itself also closes the dialog.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// These calls assign btn_positive and btn_negative, which the handlers below need. They
		// also show the button bar, which the last step of init hides again.
		setPositiveButton("确定");
		setNegativeButton("取消");
		btn_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (positiveClick != null) {
					positiveClick.onClick(v);
				}
			}
		});

		btn_negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (negativeClick != null) {
					negativeClick.onClick(v);
				}
			}
		});
		
		// Done last, so a new dialog shows no buttons until a caller asks for them.
		if(findViewById(R.id.layout_dialog_btn)!=null)
			findViewById(R.id.layout_dialog_btn).setVisibility(View.GONE);
	}

	/**
	 * Plays the chosen effect's animator on the content view for 500 ms.
	 */
	protected void start(Effectstype type) {
		BaseEffects positionAnimator = type.getAnimator();
		positionAnimator.setDuration(500);
		positionAnimator.start(contentView);
	}

	/**
	 * Empty or null text hides the button; any other text shows it and the whole button bar, which
	 * must exist in the layout. The text is set in both cases.
	 */
	public CustomDialogBase setPositiveButton(String text) {
		btn_positive = (Button) contentView.findViewById(R.id.btn_positive);
		if (TextUtils.isEmpty(text)) {
			btn_positive.setVisibility(View.GONE);
		} else {
			btn_positive.setVisibility(View.VISIBLE);

			findViewById(R.id.layout_dialog_btn).setVisibility(View.VISIBLE);
		}
		btn_positive.setText(text);

		return this;
	}

	public CustomDialogBase setNegativeButton(String text) {
		btn_negative = (Button) contentView.findViewById(R.id.btn_negative);

		if (TextUtils.isEmpty(text)) {
			btn_negative.setVisibility(View.GONE);
		} else {
			btn_negative.setVisibility(View.VISIBLE);
			
			findViewById(R.id.layout_dialog_btn).setVisibility(View.VISIBLE);
		}

		btn_negative.setText(text);

		return this;
	}

	/**
	 * Stores the listener that the positive button calls after dismissing. Also shows the button
	 * bar if the layout has one.
	 */
	public CustomDialogBase setPositiveBtnListener(View.OnClickListener click) {
		if(findViewById(R.id.layout_dialog_btn)!=null)
			findViewById(R.id.layout_dialog_btn).setVisibility(View.VISIBLE);
		positiveClick = click;
		return this;
	}

	public CustomDialogBase setNegativeBtnListener(View.OnClickListener click) {
		if(findViewById(R.id.layout_dialog_btn)!=null)
			findViewById(R.id.layout_dialog_btn).setVisibility(View.VISIBLE);
		negativeClick = click;
		return this;
	}

	/**
	 * An empty or null title hides the title view, any other title shows it. The text is set
	 * either way.
	 */
	public CustomDialogBase setTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			findViewById(R.id.tv_dialog_title).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_dialog_title).setVisibility(View.VISIBLE);
		}

		((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
		return this;
	}

}
