package com.caldador.crm.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.caldador.crm.R;

public class SwipeLayout extends RelativeLayout {
	protected ViewDragHelper mDragHelper;
	protected View swipeView;
	protected View coverView;
	protected int swipeViewWidth;
	protected boolean isOpen;

	private ViewDragHelper.Callback mCallBack = new ViewDragHelper.Callback() {

		public boolean tryCaptureView(View child, int pointerId) {
			return child == swipeView;
		}

		public int clampViewPositionHorizontal(View child, int left, int dx) {
			System.out.println("left = " + left + ", dx = " + dx);
			// 限制child移动(横向)的范围(不能超出屏幕)
			if (getPaddingLeft() > left) {
				// 最小位移
				left = getPaddingLeft();
			} else if (getWidth() - child.getWidth() < left) {
				// 最大位移
				left = getWidth() - child.getWidth();
			}
			return left;
		}
	};

	public SwipeLayout(Context context) {
		super(context);
		init(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		mDragHelper = ViewDragHelper.create(this, 1.0f, mCallBack);

		coverView = new View(context);
		coverView.setClickable(false);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		coverView.setLayoutParams(lp);
		ViewHelper.setAlpha(coverView, 0);

		if (attrs != null) {
			TypedArray ta = getResources().obtainAttributes(attrs,
					R.styleable.SwipeLayout);
			int swipeViewRes = ta.getResourceId(R.styleable.SwipeLayout_swipeViewResId, 0);
			if (swipeViewRes != 0) {
				swipeView = LayoutInflater.from(context).inflate(swipeViewRes,
						null);
				setSwipeView(swipeView);
			}
			int coverColor = ta.getColor(R.styleable.SwipeLayout_coverColor, Color.parseColor("#66000000"));
			coverView.setBackgroundColor(coverColor);
			ta.recycle();
		}
		if (swipeView == null) {
			setSwipeView(new View(context));
		}
		setTouchOutSideDismiss(true);
	}

	public void setSwipeView(View swipeView) {
		this.swipeView = swipeView;
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		swipeView.setLayoutParams(lp);

		addView(coverView);
		addView(swipeView);
		swipeViewWidth = getChildWdith(swipeView);
		hide();
	}

	protected int getChildWdith(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}

	protected DisplayMetrics getScreen() {
		return getResources().getDisplayMetrics();
	}

	public void hide() {
		ObjectAnimator.ofFloat(swipeView, "translationX", swipeViewWidth)
				.setDuration(0).start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void open() {
		if(!isOpen){
		startAnim();
		setCoverViewListener(this.touchOutSideDismiss);
		}
	}

	public void close() {
		if(isOpen){
		startAnim();
		setCoverViewListener(false);
		}
	}

	public void openOrClose() {
		if (isOpen) {
			close();
		} else {
			open();
		}
	}

	
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}
	
	public boolean onTouchEvent(android.view.MotionEvent event) {
		mDragHelper.processTouchEvent(event);
		return true;
	}
	
	boolean touchOutSideDismiss;
	public void setTouchOutSideDismiss(boolean touchOutSideDismiss) {
		this.touchOutSideDismiss = touchOutSideDismiss;
	}

	private void setCoverViewListener(boolean dismiss) {
		if (dismiss) {
			coverView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					close();
				}
			});
		} else {
			coverView.setClickable(false);
		}
	}

	boolean isAnimEnd = true;

	private void startAnim() {
		if (isAnimEnd) {
			final ObjectAnimator animator = ObjectAnimator.ofFloat(swipeView,
					"translationX", isOpen ? swipeViewWidth : 0);
			animator.setDuration(400);
			animator.setInterpolator(new OvershootInterpolator());
			animator.addListener(new Animator.AnimatorListener() {

				public void onAnimationStart(Animator animation) {
					isAnimEnd = false;
				}

				public void onAnimationRepeat(Animator animation) {
				}

				public void onAnimationEnd(Animator animation) {
					isAnimEnd = true;
					isOpen = !isOpen;
				}

				public void onAnimationCancel(Animator animation) {
				}
			});

			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					float fraction = (float) animation.getAnimatedValue();
					float alpha = fraction / swipeViewWidth;
					ViewHelper.setAlpha(coverView, 1 - alpha);
				}
			});
			animator.start();
		}
	}
}
