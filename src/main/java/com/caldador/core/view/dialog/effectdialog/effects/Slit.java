/*
 * Entrance effect in which the view swings in from edge-on while growing and fading in.
 */
package com.caldador.core.view.dialog.effectdialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 缝隙展开的动画
 */
public class Slit extends BaseEffects
{
	@Override
	protected void setupAnimation(View view)
	{
		// Alpha runs one and a half times as long as the other animators: 1050 ms against 700 at
		// the default duration.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 0.4f, 0.8f, 1).setDuration(mDuration * 3 / 2),
				ObjectAnimator.ofFloat(view, "scaleX", 0, 0.5f, 0.9f, 0.9f, 1).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 0, 0.5f, 0.9f, 0.9f, 1).setDuration(mDuration));
	}
}
