/*
 * Draws wrapped text in a custom view that can show only a set number of lines and, when the text
 * runs past them, a tappable row underneath labelled "全文" (expand) or "收起" (collapse). onMeasure
 * rebuilds a DynamicLayout for the current width. Its overridden line and ellipsis counts apply
 * the current limit mMaxLines, and onMeasure uses them to decide whether the text overflows,
 * adding one line's height for the button row. onDraw paints the layout and the label below
 * mHeight. onTouchEvent treats a press below mHeight as a button tap, notifies the listener and
 * calls display(), which swaps mMaxLines between orgMaxLines and Integer.MAX_VALUE and asks for a
 * new measure.
 */
package com.caldador.crm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.caldador.core.utils.CoreUitls;
import com.caldador.crm.R;

/**
 * 文字超过最大行数时，会有全文或者收起按钮
 */
public class CheckOverSizeTextView extends View {

	public interface OnExpandChangedListener {
		// 是否展开
		void onExpand(boolean isExpand, CheckOverSizeTextView v);
	}

	private int textSize;
	private int textColor;
	private int btnColor;
	private int btnPadding;
	private int btnSize;
	private TextPaint textPaint;
	private TextPaint tipsPaint;
	/**
	 * Collapsed line limit, restored by display when collapsing.
	 */
	int orgMaxLines = 4;
	/**
	 * Line limit in effect, Integer.MAX_VALUE while expanded. The layout subclass reads it on
	 * every count, so a change affects the next measure or draw.
	 */
	int mMaxLines = 4;
	private boolean isDisplayAll;
	private OnExpandChangedListener expandChangedListener;
	DynamicLayout dynamicLayout;
	private boolean isOverSize;
	String mText = "";
	/**
	 * Height of the text area from the last measure; the button row starts below it and touch
	 * hit-testing compares against it.
	 */
	private int mHeight;
	private int mWidth;
	private int defBtnPadding;
	boolean isTouchedBtn;
	float mTouchedX, mTouchedY;
	private boolean expandable;

	public CheckOverSizeTextView(Context context) {
		this(context, null);

	}

	public CheckOverSizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckOverSizeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * When the view is created from code attrs is null and every value falls back to its default:
	 * 14dp text, black, 3dp padding, 4 lines, expandable.
	 */
	private void init(Context context, AttributeSet attrs) {
		{// 代码中创建时attrs为null, 各项取默认值
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.CheckOverSizeTextView);
			textSize = (int) ta.getDimension(R.styleable.CheckOverSizeTextView_cosTextSize, TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
							getDisplayMetrics()));
			textColor = ta.getColor(R.styleable.CheckOverSizeTextView_cosTextColor,
					Color.BLACK);

			btnColor = ta.getColor(R.styleable.CheckOverSizeTextView_cosBtnColor,
					Color.BLACK);
			btnPadding = (int) ta.getDimension(
					R.styleable.CheckOverSizeTextView_cosBtnPadding,
					TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
									getDisplayMetrics()));
			mMaxLines = ta.getInt(
					R.styleable.CheckOverSizeTextView_cosMaxLines, 4);
			// Remembers the configured limit so collapsing can restore it after mMaxLines was
			// raised to expand.
			orgMaxLines = mMaxLines;
			expandable = ta.getBoolean(R.styleable.CheckOverSizeTextView_cosExpandable, true);
		}

		textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);

		tipsPaint = new TextPaint();
		tipsPaint.setTextSize(textSize);
		tipsPaint.setColor(getResources().getColor(R.color.main_color));
		tipsPaint.setAntiAlias(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		CoreUitls.DEBUG("mTouchedY" + mTouchedY + ",btnTop:"
				+ (mHeight + defBtnPadding));

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchedY = event.getY();
			mTouchedX = event.getX();
			// Only presses below the text area count as button presses; returning true consumes
			// them so normal View click handling does not also run.
			if (expandable) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					isTouchedBtn = mTouchedY > mHeight;
				if (isTouchedBtn)
					return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isTouchedBtn) {
				// The listener gets the state about to be entered, since display() flips
				// isDisplayAll only afterwards.
				if (expandChangedListener != null)
					expandChangedListener.onExpand(!isDisplayAll,
							this);
				this.display();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Cancels the press only when the finger moved more than 100 px on both axes; a long
			// purely vertical or horizontal drag keeps it.
			if ((Math.abs(event.getX() - mTouchedX) > 100)
					&& (Math.abs(event.getY() - mTouchedY) > 100)) {
				isTouchedBtn = false;
			}
			break;
		}
		if (!isTouchedBtn)
			ret = super.onTouchEvent(event);
		return ret;
	}

	/**
	 * Only switches the limit; the overflow check and height change happen in the next onMeasure.
	 */
	public void display() {
		if (isDisplayAll) {
			mMaxLines = orgMaxLines;
			requestLayout();

		} else {
			mMaxLines = Integer.MAX_VALUE;
		}
		isDisplayAll = !isDisplayAll;
		requestLayout();
	}

	/**
	 * 展开或收起文本
	 */
	public void display(boolean isDisplayAll) {
		// Unlike display(), it acts only when the requested state differs, so repeated calls with
		// the same value leave everything unchanged.
		if (this.isDisplayAll != isDisplayAll) {
			if (!isDisplayAll) {
				mMaxLines = orgMaxLines;
				requestLayout();
			} else {
				mMaxLines = Integer.MAX_VALUE;
			}
			this.isDisplayAll = isDisplayAll;
			requestLayout();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		dynamicLayout.draw(canvas);
		canvas.restore();
		if (isOverSize)
			// 超过最大行数才绘制按钮
			canvas.drawText(isDisplayAll ? "收起" : "全文", 0, mHeight
					+ defBtnPadding, tipsPaint);
		Rect bound = new Rect();
		dynamicLayout.getLineBounds(0, bound);
		CoreUitls.DEBUG("bottom:" + dynamicLayout.getLineBottom(0)
				+ ",realBottom:" + bound.bottom);
	}

	private void restHeight() {
		setMeasuredDimension(mWidth, mHeight + mHeight / mMaxLines);
	}

	// 确定View的宽高
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getWidthPix(widthMeasureSpec);
		createDynamicLayout(mWidth);
		// With an EXACTLY spec the given size is used; otherwise the height comes from the freshly
		// built layout.
		mHeight = getHeightPix(heightMeasureSpec);
		int realHeight = mHeight;
		Rect bound = new Rect();
		// The first line's bounds give one line's height, which becomes the height of the button
		// row.
		dynamicLayout.getLineBounds(0, bound);
		defBtnPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getDisplayMetrics());
		// Collapsed case: the layout reports an ellipsis on the last allowed line only when the
		// text has more lines than the limit, so the button is needed.
		if (dynamicLayout.getEllipsisCount(mMaxLines - 1) > 0) {
			isOverSize = true;
			realHeight = mHeight + bound.height();
		} else {
			// Expanded case: the count is no longer capped, so more lines than orgMaxLines means
			// the full text is shown and the button must read "收起".
			if (dynamicLayout.getLineCount() > orgMaxLines) {
				isOverSize = true;
				realHeight = mHeight + bound.height();
				isDisplayAll = true;
			} else {
				isOverSize = false;
			}
		}
		setMeasuredDimension(mWidth, realHeight);
	}

	public boolean isOverSize() {
		return isOverSize;
	}

	/**
	 * Every mode yields the spec size, so the view takes whatever width the parent offers.
	 */
	private int getWidthPix(int widthMeasureSpec) {
		// 宽度
		int widthSize; // 宽度测量值
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
		case MeasureSpec.UNSPECIFIED: {
			widthSize = MeasureSpec.getSize(widthMeasureSpec);
			break;
		}
		default: {
			widthSize = MeasureSpec.getSize(widthMeasureSpec);
		}
		}
		return widthSize;
	}

	private int getHeightPix(int heightMeasureSpec) {
		// 高度
		int heightSize; // 高度测量值
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		switch (heightMode) {
		case MeasureSpec.EXACTLY: {
			heightSize = MeasureSpec.getSize(heightMeasureSpec);
			break;
		}
		default: {
			heightSize = dynamicLayout.getHeight();
		}
		}
		return heightSize;
	}

	protected DisplayMetrics getDisplayMetrics() {
		return this.getResources()
				.getDisplayMetrics();
	}

	private void createDynamicLayout(int width) {
		Log.i("CC", "width:" + width);
		dynamicLayout = new DynamicLayout(mText, mText, textPaint, width,
				Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true, TextUtils.TruncateAt.END,
				3) {
			@Override
			public int getLineCount() {
				// Reports one fewer line than the base layout, capped at mMaxLines. Example: base
				// count 7 with limit 4 gives min(6, 4) = 4.
				return (getSuperLineCount() - 1 > mMaxLines) ? mMaxLines
						: getSuperLineCount() - 1;
			}

			private int getSuperLineCount() {
				return super.getLineCount();
			}

			@Override
			public int getEllipsisCount(int line) {
				return ((line == mMaxLines - 1)
						&& (super.getLineCount() - 2 > line) ? 1 : 0);
			}

			@Override
			public int getEllipsisStart(int line) {
				// The ellipsis starts at the line's last character, so the final visible character
				// is replaced.
				return ((line == mMaxLines - 1)
						&& (super.getLineCount() - 2 > line) ? getLineEnd(line)
						- getLineStart(line) - 1 : 0);
			}
		};
	}

	/**
	 * 设置TextView文本
	 * 
	 * @param text
	 */
	public void setText(String text) {
		mText = text;
		requestLayout();
	}

	/**
	 * 设置TextView文本
	 * 
	 * @param text
	 */
	public void setText(String text, boolean isDisplayAll) {
		mText = text;
		requestLayout();
	}

	/**
	 * Rebuilds the layout at the last measured width and redraws without measuring again, so
	 * mHeight and isOverSize keep their old values until the next layout pass.
	 */
	public void setmMaxLines(int maxLines) {
		mMaxLines = maxLines;
		createDynamicLayout(mWidth);
		invalidate();
	}

	public void setOnExpandChangedListener(
			OnExpandChangedListener expandChangedListener) {
		this.expandChangedListener = expandChangedListener;
	}
}
