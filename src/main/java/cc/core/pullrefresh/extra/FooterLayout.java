/*
 * Builds the load-more footer in code as a centered row holding a small spinner and a status
 * label. setError switches it between loading and failed, and setFooterVisible shows or hides it.
 * The pull-distance calls from ILayoutBase are ignored, so only these two setters change what the
 * footer shows.
 */
package cc.core.pullrefresh.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多的底部: 正在加载 / 加载失败; 隐藏时高度为0. 在代码中创建.
 */
public class FooterLayout extends LinearLayout implements ILayoutBase
{
	private LinearLayout contentView;
	private ProgressBar progressBar;
	private TextView titleView;
	private boolean error;

	public FooterLayout(Context context, AttributeSet attrs)
	{
		// Only the context reaches the superclass, so the layout attributes in attrs are not
		// applied to this view.
		super(context);
		initView(context, attrs);
	}

	@Override
	public void initView(Context context, AttributeSet attrs)
	{
		float dp = getResources().getDisplayMetrics().density;
		contentView = new LinearLayout(context);
		contentView.setGravity(Gravity.CENTER);
		// Keeps the visible footer at least 50dp tall, which is 100px on a density-2 screen.
		contentView.setMinimumHeight((int) (50 * dp));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		titleView = new TextView(context);
		titleView.setPadding((int) (10 * dp), 0, 0, 0);
		contentView.addView(progressBar);
		contentView.addView(titleView);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Starts hidden, with the label already set to the loading text.
		setFooterVisible(false);
		updateTitle();
	}

	/** 底部不跟随手指移动 */
	@Override
	public void setAnimValue(float pX)
	{
	}

	@Override
	public void setPullValue(int pX)
	{
	}

	@Override
	public void updateTitle()
	{
		// In the failed state the spinner is taken out of the layout and the label asks the user
		// to tap and retry.
		progressBar.setVisibility(error ? View.GONE : View.VISIBLE);
		titleView.setText(error ? "加载失败，点击重试" : "正在加载...");
	}

	public void setError(boolean error)
	{
		this.error = error;
		updateTitle();
	}

	public boolean isError()
	{
		return error;
	}

	public void setFooterVisible(boolean visible)
	{
		// Hides the inner row rather than this view, so the footer itself stays in its parent.
		contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean isFooterVisible()
	{
		return contentView.getVisibility() == View.VISIBLE;
	}
}
