/*
 * Builds the pull-to-refresh header in code from an arrow, a spinner and a label that show how far
 * the user has pulled and whether a refresh is running. setAnimValue and setPullValue store the
 * pull distance, flip the arrow once it reaches the header's measured height and update the label.
 * setRefreshing swaps the arrow for the spinner, and while it is set the refreshing text takes
 * precedence.
 */
package cc.core.pullrefresh.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

/**
 * 下拉刷新的头部: 箭头(或刷新中的进度圈)和提示文字, 在代码中创建.
 */
public class HeaderLayout extends LinearLayout implements ILayoutBase
{
	private TextView arrowView, titleView;
	private ProgressBar progressBar;
	private float pullValue;// 已下拉的距离(px)
	private boolean refreshing;

	public HeaderLayout(Context context, AttributeSet attrs)
	{
		super(context);
		initView(context, attrs);
	}

	@Override
	public void initView(Context context, AttributeSet attrs)
	{
		float dp = getResources().getDisplayMetrics().density;
		setGravity(Gravity.CENTER);
		// The minimum height is 60dp, which is 120px at density 2, and isOverHeight compares the
		// pull against this height.
		setMinimumHeight((int) (60 * dp));
		arrowView = new TextView(context);
		arrowView.setText("↓");
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		titleView = new TextView(context);
		titleView.setPadding((int) (10 * dp), 0, 0, 0);
		addView(arrowView);
		addView(progressBar);
		addView(titleView);
		updateTitle();
	}

	@Override
	public void setAnimValue(float pX)
	{
		pullValue = pX;
		// The arrow points up (180 degrees) once the pull covers the whole header, and down
		// otherwise.
		ViewHelper.setRotation(arrowView, isOverHeight() ? 180 : 0);
		updateTitle();
	}

	@Override
	public void setPullValue(int pX)
	{
		// Scales the value by screen density before storing it: 40 at density 2 becomes 80px,
		// which is still short of a 120px header, so the label stays at pull to refresh.
		setAnimValue(pX * getResources().getDisplayMetrics().density);
	}

	@Override
	public void updateTitle()
	{
		arrowView.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		// Refreshing overrides the pull distance when the label is chosen.
		titleView.setText(refreshing ? "正在刷新..." : isOverHeight() ? "释放刷新" : "下拉刷新");
	}

	/** 拉过了整个头部, 松开即刷新 */
	private boolean isOverHeight()
	{
		// The measured height is 0 before the first measure pass, so until then any non-negative
		// pull counts as over height.
		return pullValue >= getMeasuredHeight();
	}

	public void setRefreshing(boolean refreshing)
	{
		this.refreshing = refreshing;
		updateTitle();
	}

	public boolean isRefreshing()
	{
		return refreshing;
	}
}
