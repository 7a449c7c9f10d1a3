/*
 * Dialog assembled in code as a vertical stack: an icon and title row, a divider, the message, a
 * frame for a custom view, and two buttons. The with and set methods fill in these parts and
 * return this for chaining. The OnShowListener plays the chosen effect on the whole stack each
 * time the dialog is shown.
 */
package com.caldador.core.view.dialog.effectdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带动画效果的对话框：标题、图标、内容、自定义布局与两个按钮
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface
{
	/**
	 * Effect played when the dialog is shown; Slit is the default.
	 */
	private Effectstype type = Effectstype.Slit;
	/**
	 * -1 means the effect keeps its own default duration.
	 */
	private int mDuration = -1;
	private LinearLayout mLinearLayoutView;
	private TextView mTitle, mMessage;
	private ImageView mIcon;
	private View mDivider;
	private FrameLayout mFrameLayoutCustomView;
	private Button mButton1, mButton2;

	public NiftyDialogBuilder(Context context)
	{
		super(context);
		mLinearLayoutView = new LinearLayout(context);
		mLinearLayoutView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout titleBar = new LinearLayout(context);
		mIcon = new ImageView(context);
		mTitle = new TextView(context);
		titleBar.addView(mIcon);
		titleBar.addView(mTitle);
		mDivider = new View(context);
		mMessage = new TextView(context);
		mFrameLayoutCustomView = new FrameLayout(context);
		LinearLayout buttons = new LinearLayout(context);
		mButton1 = new Button(context);
		mButton2 = new Button(context);
		buttons.addView(mButton1);
		buttons.addView(mButton2);
		mLinearLayoutView.addView(titleBar);
		// The divider is two raw pixels tall and takes its color from withDividerColor.
		mLinearLayoutView.addView(mDivider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		mLinearLayoutView.addView(mMessage);
		mLinearLayoutView.addView(mFrameLayoutCustomView);
		mLinearLayoutView.addView(buttons);
		setContentView(mLinearLayoutView);
		setOnShowListener(new OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialogInterface)
			{
				// A new effect object is created on every show, so its AnimatorSet starts empty
				// each time.
				com.caldador.core.view.dialog.effectdialog.effects.BaseEffects animator = type.getAnimator();
				if (mDuration != -1)
				{
					// Any other negative value is made positive, so -300 plays for 300 ms.
					animator.setDuration(Math.abs(mDuration));
				}
				animator.start(mLinearLayoutView);
			}
		});
	}

	public NiftyDialogBuilder withTitle(CharSequence title)
	{
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String colorString)
	{
		// Color.parseColor throws IllegalArgumentException for strings it does not recognize, such
		// as an unknown color name.
		mTitle.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String colorString)
	{
		mDivider.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg)
	{
		mMessage.setText(msg);
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable icon)
	{
		mIcon.setImageDrawable(icon);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable)
	{
		// Wraps setCanceledOnTouchOutside so it can be chained.
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration)
	{
		this.mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type)
	{
		this.type = type;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text)
	{
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text)
	{
		mButton2.setText(text);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click)
	{
		// Both buttons are always in the layout, and a click handler set here does not dismiss the
		// dialog by itself.
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click)
	{
		mButton2.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setCustomView(View view, Context context)
	{
		// Replaces any custom view added earlier.
		mFrameLayoutCustomView.removeAllViews();
		mFrameLayoutCustomView.addView(view);
		return this;
	}
}
