/*
 * Circular progress view that draws a filled background disc, a full track ring and a progress arc
 * whose sweep is 360 times the progress. onMeasure makes the view square on its larger side, sets
 * the stroke to 15% of that size and insets the arc rectangle by half the stroke plus padding.
 * setProgress updates the sweep and redraws. onEnd plays a one-second shrink-and-fade and sets
 * isEnd once that animation finishes. Colours come from XML attributes.
 */
package com.caldador.crm.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.caldador.crm.R;
import com.caldador.crm.listener.BaseAnimatorListener;

public class CircleProgressBar extends View {
	/**
	 * 画笔
	 */
	private Paint paint;
	/**
	 * 背景画笔
	 */
	private Paint bgPaint;
	//默认的宽高 dp
	private int defDpSize = 40;
	/**
	 * 开始的角度
	 */
	private float defStartAngel = 0;
	/**
	 * 画笔的颜色
	 */
	private int borderColor;
	/**
	 * 背景的颜色
	 */
	private int bgColor;
	/**
	 * 进度条的颜色
	 */
	private int norColor;
	/**
	 * 画笔扫过的角度
	 */
	private float sweepAngle = 10;
	/**
	 * 画笔的矩形外框
	 */
	private RectF oval;
	/**
	 * 画笔宽度
	 */
	private float strokeWidth = 35;
	/**
	 * 进度 (0 ~ 1)
	 */
	private float progress;
	/**
	 * 画笔的外框大小
	 */
	private float size;
	/**
	 * 进度条的画笔
	 */
	private Paint norPaint;
	/**
	 * 是否结束
	 */
	private boolean isEnd;


	public CircleProgressBar(Context context) {
		super(context);
		init(context, null);
	}
	public CircleProgressBar(Context context, AttributeSet attr) {
		super(context, attr);
		init(context, attr);
	}

	private void init(Context context, AttributeSet attr) {
		// Without attributes, all three colours stay 0, which is fully transparent.
		if (attr != null) {
			TypedArray ta = getResources().obtainAttributes(attr, R.styleable.CircleProgressBar);
			bgColor = ta.getColor(R.styleable.CircleProgressBar_cpBgColor, Color
					.parseColor("#66000000"));
			norColor = ta.getColor(R.styleable.CircleProgressBar_cpNorColor, Color.parseColor("#72000000"));
			borderColor = ta.getColor(R.styleable.CircleProgressBar_cpBorderColor, Color.WHITE);
			// Progress is read as a dimension and turned into degrees, for example 0.25 gives a 90
			// degree sweep.
			progress = ta.getDimension(R.styleable.CircleProgressBar_cpProgress, 0);
			sweepAngle = progress * 360;
			ta.recycle();
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(borderColor);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);

		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(bgColor);

		norPaint = new Paint();
		norPaint.setAntiAlias(true);
		norPaint.setColor(norColor);
		norPaint.setStrokeWidth(strokeWidth);
		norPaint.setStyle(Paint.Style.STROKE);

		// size is still 0 here; onMeasure sets the real bounds.
		oval = new RectF(0, 0, size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The disc is centred at size/2 with radius size/2 and ignores padding.
		canvas.drawCircle(size / 2, size / 2, size / 2, bgPaint);
		// The track ring is drawn first so the progress arc paints over it. Both start at
		// defStartAngel, 0 degrees, which is the three o'clock position.
		canvas.drawArc(oval, defStartAngel, addStartAngle(360), false, norPaint);
		canvas.drawArc(oval, defStartAngel, addStartAngle(sweepAngle), false, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// With wrap_content (AT_MOST), each side falls back to 40dp, for example 120px at density
		// 3.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					defDpSize, getResources().getDisplayMetrics());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					defDpSize, getResources().getDisplayMetrics());
		}
        setBackgroundDrawable(null);
		// For size 120, the stroke is 18 and the oval's left and right edges are 9 and 111 before
		// padding, so the thick stroke stays inside the view.
		size = Math.max(width, height);
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		int pt = getPaddingTop();
		int pb = getPaddingBottom();
		strokeWidth = size * 0.15f;
		paint.setStrokeWidth(strokeWidth);
		norPaint.setStrokeWidth(strokeWidth);
		oval.left =  (strokeWidth / 2) + pl;
		oval.top = (strokeWidth / 2) + pt;
		oval.right = size - (strokeWidth / 2 + pr);
		oval.bottom = size - (strokeWidth / 2 + pb);
		setMeasuredDimension(width, height);
	}

	/**
	 * 计算加上起始角度后的扫过角度
	 * @param angle
	 * @return
	 */
	private float addStartAngle(float angle) {
		return defStartAngel + angle;
	}

	/**
	 * 开启动画
	 */
	private void startAnim() {
		// Drives setProgress over six seconds and calls onEnd when the animation finishes.
		ValueAnimator anim = ValueAnimator.ofFloat(1);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setProgress((float) animation.getAnimatedValue());
			}
		});
		anim.addListener(new BaseAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animator) {
				onEnd();
			}
		});
		anim.setDuration(6 * 1000);
		anim.setRepeatMode(ValueAnimator.REVERSE);
		anim.start();
	}

	public void setProgress(float progress) {
		// Values above 1 are ignored and keep the previous sweep; negative values are not
		// rejected.
		if(progress > 1) return;
		sweepAngle = 360 * progress;
		invalidate();
	}

	/**
	 * isEnd is set only when the fade animation completes, so once it has finished, later calls do
	 * nothing.
	 */
	public void onEnd(){
		if(!isEnd){
			PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f);
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f);
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f);
			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this,pvhX, pvhY,alpha);
			anim.addListener(new BaseAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator animator) {
					isEnd = true;
				}
			});
			anim.setDuration(1000);
			anim.start();
		}
	}

	/**
	 * Hides the view at once without animating or setting isEnd.
	 */
	public void onEndNoAnim(){
		setVisibility(GONE);
	}

	public boolean isEnd() {
		return isEnd;
	}
}
