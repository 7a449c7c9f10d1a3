/*
 * Draws a toggle switch as a rounded background twice as wide as it is tall, with a square thumb
 * inset by switchPadding and shifted right by posX. onMeasure derives switchHeight from the width
 * and recomputes the padding, corner radius and thumb radius. The first global layout then snaps
 * the thumb and color to the current state. A click goes through setSwitch, which toggles isOn,
 * notifies the listener and starts startAnim. Each animation update moves posX between 0 and
 * switchHeight and blends the background between the off and on colors, and clicks are ignored
 * while a run is in progress.
 */
package com.caldador.crm.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.caldador.crm.R;

public class AnimSwitch extends View {

	private Paint bgPaint = new Paint();
	private Paint circlePaint = new Paint();
	private TextPaint textPaint = new TextPaint();
	private RectF bgRect;
	private RectF switchRect;
	private RectF textRect;
	private float switchHeight = 100;
	public final static int TYPE_CIRCLE = 1;
	public final static int TYPE_RECTANGLE = 2;
	private int type = TYPE_CIRCLE;

	private float radius;
	private float switchRadius;
	private float textSize;
	private float switchPadding;
	private float posX;

	private int defWidth = 25;

	private ValueAnimator transAnim;
	private int animDuration = 200;
	private boolean isAnimEnd = true;
	private boolean isOn;
	private OnSwitchChangedListener switchListener;
	/** ON时的颜色 */
	private int[] onRgb = new int[] { 0, 160, 234 };
	/** OFF时的颜色 */
	private int[] offRgb = new int[] { 168, 166, 166, };
	private int[] defRgbOffset;

	public interface OnSwitchChangedListener {
		public void onChanged(boolean isChecked);
	}

	public AnimSwitch(Context context) {
		super(context);
		init(context, null);
	}

	public AnimSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AnimSwitch);
			// Attributes are read once; radius is read as a plain float rather than a dimension,
			// so it is used as pixels exactly as given.
			type = ta.getInt(R.styleable.AnimSwitch_switchType, TYPE_CIRCLE);
			animDuration = ta.getInt(R.styleable.AnimSwitch_animDuration, 200);
			switchPadding = ta.getDimension(R.styleable.AnimSwitch_switchPadding, 0);
			radius = ta.getFloat(R.styleable.AnimSwitch_switchRadius, 0);
			ta.recycle();
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Must run before any animation, since the update listener reads defRgbOffset.
		caculateRgb();
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(Color.LTGRAY);
		bgPaint.setAntiAlias(true);
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.WHITE);
		// A 200 by 100 placeholder until onMeasure resizes it.
		bgRect = new RectF(0, 0, switchHeight * 2, switchHeight);
		switchRect = new RectF();
		textRect = new RectF();
		textPaint.setColor(Color.WHITE);
		addListener();
	}

	private void addListener() {
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removed first so the snap below runs only once, after the first layout, when
				// switchHeight has been measured.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if (isOn) {
					setOn(false);
				} else {
					setOff(false);
				}
			}
		});
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setSwitch();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A posX of 0 puts the thumb at the left edge and switchHeight at the right; with height
		// 100, padding 15 and posX 100, the thumb spans 115 to 185.
		switchRect.set(0 + switchPadding + posX, 0 + switchPadding, switchHeight - switchPadding + posX, switchHeight - switchPadding);
		canvas.drawRoundRect(bgRect, radius, radius, bgPaint);
		canvas.drawRoundRect(switchRect, switchRadius, switchRadius, circlePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthsize = MeasureSpec.getSize(widthMeasureSpec);

		switch (widthMode) {
		/**
		 * mode:EXACTLY size=精确值 When the width of your view is set to
		 * "match_parent" or to a static value.
		 */
		case MeasureSpec.EXACTLY: {
			// Integer division: a width of 101 gives a height of 50; the height spec is ignored
			// and the measured height is always half the measured width.
			switchHeight = widthsize / 2;
			break;
		}
		/**
		 * mode:AT_MOST size=你的view上限 When the width of your view is set to
		 * "wrap_content"
		 */
		case MeasureSpec.AT_MOST:
		/**
		 * mode:UNSPECIFIED The parent has not imposed any constraint on the
		 * child. It can be whatever size it wants.
		 */
		case MeasureSpec.UNSPECIFIED:
			switchHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defWidth, getResources().getDisplayMetrics());
			break;
		}

		// A padding of 0 means 15% of the height; once set, the value is kept on later measures,
		// so it comes from the first measured height.
		if (switchPadding == 0) {
			switchPadding = switchHeight * 0.15f;
		}
		textSize = switchHeight * 0.4f;
		textPaint.setTextSize(textSize);

		if (type == TYPE_RECTANGLE) {
			radius = 0;
		} else if (type == TYPE_CIRCLE && radius == 0) {
			radius = switchHeight / 2;
		}

		bgRect.set(0, 0, switchHeight * 2, switchHeight);
		textRect.set(bgRect.left + switchPadding, bgRect.top + switchPadding, bgRect.right - switchPadding, bgRect.bottom - switchPadding);
		// Scales the corner radius to the thumb: height 100, padding 15 and radius 50 give (70 /
		// 100) × 50 = 35, half the thumb's 70-pixel side, so a circular background gets a circular
		// thumb.
		switchRadius = ((switchHeight - switchPadding * 2) / switchHeight) * radius;
		setMeasuredDimension((int) (switchHeight * 2), (int) switchHeight);
	}

	public int getAnimDuration() {
		return animDuration;
	}

	public void setAnimDuration(int animDuration) {
		this.animDuration = animDuration;
	}

	public void startAnim() {
		float start = 0;
		if (isOn) {
			start = switchHeight;
		} else {
			start = -switchHeight;
		}
		// With a single value the animator runs from 0 to that value, so turning on goes 0 to
		// switchHeight; turning off goes switchHeight to 0.
		if (isOn) {
			transAnim = ValueAnimator.ofFloat(start);
		} else {
			transAnim = ValueAnimator.ofFloat(switchHeight, 0.0f);
		}
		transAnim.setDuration(animDuration);
		transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				posX = (Float) animation.getAnimatedValue();
				// curScale is 1 at the on position and 0 at the off position; with the default
				// colors and posX halfway, red is 0 + 168 × 0.5 = 84, green 160 + 6 × 0.5 = 163
				// and blue 234 − 68 × 0.5 = 200.
				float curScale = posX / switchHeight;
				bgPaint.setColor(Color.rgb((int) (onRgb[0] + defRgbOffset[0] * (1f - curScale)),
						(int) (onRgb[1] + defRgbOffset[1] * (1f - curScale)),
						(int) (onRgb[2] + defRgbOffset[2] * (1f - curScale))));
				invalidate();
			}
		});
		transAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Clearing this makes setSwitch ignore clicks until the run ends.
				isAnimEnd = false;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAnimEnd = true;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		transAnim.start();
	}

	public void setSwitch() {
		if (isAnimEnd) {
			isOn = !isOn;
			if (isOn) {
				setOn();
			} else {
				setOff();
			}
			if (switchListener != null) {
				// The listener hears the new state at once, before the slide finishes.
				switchListener.onChanged(isOn);
			}
		}
	}

	public boolean isOn() {
		return isOn;
	}

	public void setOn() {
		// Unlike setSwitch, this and setOff start a slide without checking isAnimEnd and without
		// notifying the listener.
		isOn = true;
		startAnim();
	}

	public void setOff() {
		isOn = false;
		startAnim();
	}

	public void setOn(boolean smoothly) {
		isOn = true;
		if (!smoothly) {
			// Jumps straight to the end state: thumb at the right and the full on color.
			posX = switchHeight;
			bgPaint.setColor(Color.rgb(onRgb[0], onRgb[1], onRgb[2]));
			circlePaint.setColor(Color.WHITE);
			invalidate();
		} else {
			startAnim();
		}
	}

	public void setOff(boolean smoothly) {
		isOn = false;
		if (!smoothly) {
			posX = 0;
			bgPaint.setColor(Color.rgb(offRgb[0], offRgb[1], offRgb[2]));
			circlePaint.setColor(Color.WHITE);
			invalidate();
		} else {
			startAnim();
		}
	}

	public void setSwitchListener(OnSwitchChangedListener switchListener) {
		this.switchListener = switchListener;
	}

	private void caculateRgb() {
		// Both arrays need at least three components; the offset is off minus on, so the defaults
		// give 168, 6 and -68.
		defRgbOffset = new int[] { offRgb[0] - onRgb[0], offRgb[1] - onRgb[1], offRgb[2] - onRgb[2] };
	}

	/** 不常用 */
	@Deprecated
	public void setOffRgb(int[] offRgb) {
		// The new color appears only on the next animation or snap, since bgPaint is not recolored
		// here.
		this.offRgb = offRgb;
		caculateRgb();
		invalidate();
	}

	/** 不常用 */
	@Deprecated
	public void setOnRgb(int[] onRgb) {
		this.onRgb = onRgb;
		caculateRgb();
		invalidate();
	}

	/**
	 * 初始颜色
	 * 
	 * @param fromRgb
	 */
	public void setFromRgb(int[] fromRgb) {
		// Sets the on color, which the background shows when the thumb is at the right.
		setOnRgb(fromRgb);
	}

	/**
	 * 结束颜色
	 * 
	 * @param toRgb
	 */
	public void setToRgb(int[] toRgb) {
		// Sets the off color, which the background shows when the thumb is at the left.
		setOffRgb(toRgb);
	}
}
