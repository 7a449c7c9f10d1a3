/*
 * Draws 27 index labels, A to Z and #, evenly down its height and maps touches to them. Each press
 * or move picks the label under the finger, highlights it through setWordColor, reports it to the
 * listener and shows it in the optional hint TextView. Release or cancel hides the hint.
 * setWordColor can also be called from outside to highlight the current section.
 */
package com.caldador.core.view.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：按下/滑动到某个字母时回调，并在提示框里显示该字母
 */
public class SideBar extends View
{
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener
	{
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	private String word;
	/**
	 * The text size is 12sp, scaled by the font density in the constructor.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context)
	{
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener)
	{
		this.listener = listener;
	}

	/** 触摸时显示当前字母的提示框 */
	public void setTextView(TextView textView)
	{
		this.textView = textView;
	}

	/** 高亮列表当前所在的字母 */
	public void setWordColor(String word)
	{
		this.word = word;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Each label gets an equal slice of the height, so a 540px view gives 20px per label.
		float h = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++)
		{
			paint.setColor(LETTERS[i].equals(word) ? Color.RED : Color.GRAY);
			// Each label is drawn with its baseline at the bottom of its slice and is centered
			// horizontally.
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 1), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		// Release hides the hint but keeps the last highlighted letter.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			if (textView != null)
				textView.setVisibility(View.INVISIBLE);
			return true;
		}
		int height = getHeight();
		// Scales y to an index: at a height of 540, y=100 gives 100/540*27 = 5, which is label F;
		// a zero height gives index 0.
		int i = height <= 0 ? 0 : (int) (event.getY() / height * LETTERS.length);
		// Clamps drags above or below the view to the first or last label.
		i = Math.max(0, Math.min(LETTERS.length - 1, i));
		setWordColor(LETTERS[i]);
		if (listener != null)
			listener.onTouchingLetterChanged(LETTERS[i]);
		if (textView != null)
		{
			textView.setText(LETTERS[i]);
			textView.setVisibility(View.VISIBLE);
		}
		// Returning true keeps move events coming after the initial press.
		return true;
	}
}
