/*
 * Abstract title bar that owns the title, left button and right button views. Subclasses inflate a
 * layout and assign those protected fields in init. Every setter and getter here then works on the
 * assigned views.
 */
package com.caldador.core.view.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏基类，子类在 init 中填充布局并给各个控件赋值
 */
public abstract class TopBarBase extends RelativeLayout
{
	protected TextView title;
	protected ImageView leftBtn;
	protected TextView rightBtn;
	protected RelativeLayout leftContainer, centerContainer, rightContainer;
	private boolean isHome;

	public TopBarBase(Context context)
	{
		super(context);
		// init runs inside this constructor, before any field initializers of the subclass have
		// run; every protected view used below must be assigned there.
		init(context);
	}

	public TopBarBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public abstract void init(Context context);

	public void setTitle(String text)
	{
		title.setText(text);
	}

	public TextView getTitle()
	{
		return title;
	}

	/**
	 * Both right-side setters also make the button visible, so it can start hidden in the layout.
	 */
	public void setRightText(String text)
	{
		rightBtn.setText(text);
		rightBtn.setVisibility(View.VISIBLE);
	}

	public void setRightIcon(int resId)
	{
		rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		rightBtn.setVisibility(View.VISIBLE);
	}

	public void setRightListener(View.OnClickListener listener)
	{
		rightBtn.setOnClickListener(listener);
	}

	public TextView getRightView()
	{
		return rightBtn;
	}

	public View getLeftView()
	{
		return leftBtn;
	}

	public void setLeftListener(View.OnClickListener listener)
	{
		leftBtn.setOnClickListener(listener);
	}

	/**
	 * The flag is only stored and returned here.
	 */
	public void setHome(boolean isHome)
	{
		this.isHome = isHome;
	}

	public boolean isHome()
	{
		return isHome;
	}
}
