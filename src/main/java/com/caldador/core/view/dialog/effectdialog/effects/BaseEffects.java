/*
 * Base class for dialog entrance animations. start centers the pivot on the view, lets the
 * subclass add animators to this instance's AnimatorSet, and then plays the set.
 */
package com.caldador.core.view.dialog.effectdialog.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * 对话框动画基类
 */
public abstract class BaseEffects
{
	private static final int DURATION = 700;
	/**
	 * Duration in milliseconds; it is 700 unless setDuration changes it before start.
	 */
	protected long mDuration = DURATION;
	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view)
	{
		// The pivot uses the measured size, so a view that has not been measured gets a pivot of
		// 0,0.
		ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2.0f);
		ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2.0f);
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public AnimatorSet getAnimatorSet()
	{
		return mAnimatorSet;
	}

	public void setDuration(long duration)
	{
		this.mDuration = duration;
	}
}
