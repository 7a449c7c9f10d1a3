/*
 * Callback for pull refresh and load more; only onHeaderRefresh() is abstract, and the other three
 * methods do nothing by default.
 */
package cc.core.pullrefresh;

import android.view.View;

/**
 * 下拉刷新/加载更多的回调; onHeaderRefresh必须实现, 其他按需重写.
 */
public abstract class OnRefreshListener
{
	/** 下拉刷新 */
	public abstract void onHeaderRefresh();

	/** 加载更多 */
	public void onFooterRefresh()
	{
	}

	public void onHeaderRefresh(View view)
	{
	}

	public void onFooterRefresh(View view)
	{
	}
}
