package com.caldador.crm.listener;

import com.nineoldandroids.animation.Animator;

/**
 * 动画监听的空实现，按需覆写
 */
public class BaseAnimatorListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
