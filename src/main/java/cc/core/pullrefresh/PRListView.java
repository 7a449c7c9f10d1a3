/*
 * Wraps a ListView in the pull-refresh base so that pulling from the top refreshes and reaching
 * the footer loads more. A failed load turns the footer into a tap-to-retry button. The inner list
 * passes each touch to childTouchEvnet first. The scroll listener calls footerRefresh. Both paths
 * move the shared state field between NORMAL and FOOTER_REFRESHING. footerRefresh starts a load
 * only while state is NORMAL, so each footer load must end with onRefreshComplete or
 * setFooterRefreshError(true) before another can start.
 */
package cc.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新, 滑到底部自动加载更多(失败时点击底部重试)的ListView.
 */
public class PRListView extends PullRefreshBase<ListView>
{
	// 本类字段不要初始化: initRefreshView在父类构造函数中执行
	private View.OnClickListener footerClickListener;
	private View.OnClickListener emptyViewClickListener;

	public PRListView(Context context)
	{
		super(context);
	}

	public PRListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void initRefreshView(Context context, AttributeSet attrs, int defStyle)
	{
		refreshView = new ListView(context)
		{
			@Override
			public boolean onTouchEvent(MotionEvent ev)
			{
				// A false result means the pull gesture is not using this event, so the list
				// handles it as a normal touch.
				if (!childTouchEvnet(ev))
					return super.onTouchEvent(ev);
				// 正在下拉: 取消列表自己的点击和长按
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The cancel copy goes through the list's own handler so a pressed row drops its
				// pending click. The copy is recycled because obtain allocated it. The original
				// event is swallowed.
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		};
		refreshView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// initFooter has to run before addFooterView because it creates footerView. isSelectable
		// false keeps the footer out of item clicks and selection.
		initFooter(context, attrs);
		refreshView.addFooterView(footerView, null, false);
		footerView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Taps do nothing unless the footer is in the error state and a retry listener is
				// set. The error mark is cleared and state becomes FOOTER_REFRESHING before the
				// listener runs, so scrolling during the retry does not start a second load
				// through footerRefresh.
				if (footerView.isError() && footerClickListener != null)
				{
					setFooterRefreshError(false);
					state = State.FOOTER_REFRESHING;
					footerClickListener.onClick(v);
				}
			}
		});
		refreshView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (onScrollListener != null)
					onScrollListener.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total)
			{
				// first + visible >= total means the last row, the footer, is on screen. total >
				// footer count skips a list that holds only the footer. Example: first 5, visible
				// 5, total 10 with one footer triggers a load; total 1 does not.
				if (first + visible >= total && total > refreshView.getFooterViewsCount())
					footerRefresh();
				if (onScrollListener != null)
					onScrollListener.onScroll(view, first, visible, total);
			}
		});
	}

	@Override
	protected void initView(Context context, AttributeSet attrs)
	{
		super.initView(context, attrs);
		// 列表填满控件, 底部才在屏幕上
		layoutBase.getLayoutParams().height = LayoutParams.MATCH_PARENT;
	}

	/** 底部可见时加载更多 */
	private void footerRefresh()
	{
		// Every condition must hold: bottom mode is on, no refresh is running, a listener is set,
		// and the footer is shown and not in error. Both listener overloads are then called, once
		// each.
		if ((mode == Mode.BOTH || mode == Mode.PULL_FROM_BOTTOM) && state == State.NORMAL && refreshListener != null
				&& footerView.isFooterVisible() && !footerView.isError())
		{
			state = State.FOOTER_REFRESHING;
			refreshListener.onFooterRefresh();
			refreshListener.onFooterRefresh(footerView);
		}
	}

	/** 刷新或加载结束: 收起头部 */
	public void onRefreshComplete()
	{
		// A header refresh ends by animating the header back to offset 0. Otherwise only a running
		// footer load is ended, by resetting state, with no animation.
		if (headerView.isRefreshing())
		{
			headerView.setRefreshing(false);
			startHeadAnim(0);
		}
		else if (state == State.FOOTER_REFRESHING)
			state = State.NORMAL;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getMode()
	{
		return mode;
	}

	public OnRefreshListener getOnRefreshListener()
	{
		return refreshListener;
	}

	public void showFooterView()
	{
		footerView.setFooterVisible(true);
	}

	public void hideFooterView()
	{
		footerView.setFooterVisible(false);
	}

	/** 底部显示"加载失败，点击重试"; 点击时调用setFooterClickListener设置的监听 */
	public void setFooterRefreshError(boolean error)
	{
		footerView.setError(error);
		// Only the error case resets state, so a later retry or scroll can start a new load.
		// Clearing the error leaves state unchanged.
		if (error && state == State.FOOTER_REFRESHING)
			state = State.NORMAL;
	}

	public void setFooterClickListener(View.OnClickListener listener)
	{
		footerClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		refreshView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		refreshView.setOnItemClickListener(listener);
	}

	public ListView getListview()
	{
		return refreshView;
	}

	public View getHeaderView()
	{
		return headerView;
	}

	/** 列表为空时显示view: 放进头部下面的一个FrameLayout, 作为列表的emptyView */
	@Override
	public void setEmptyView(View view)
	{
		// The container FrameLayout is created on the first call and reused after that. Its
		// contents are replaced on each call.
		FrameLayout parent = (FrameLayout) refreshView.getEmptyView();
		if (parent == null)
		{
			parent = new FrameLayout(getContext());
			layoutBase.addView(parent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			refreshView.setEmptyView(parent);
		}
		// A listener set earlier through setEmptyViewClickListener is attached here, including to
		// a container created just now.
		if (emptyViewClickListener != null)
			parent.setOnClickListener(emptyViewClickListener);
		parent.removeAllViews();
		// The child is forced visible because the list shows and hides only the container, not the
		// child.
		view.setVisibility(View.VISIBLE);
		parent.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View.OnClickListener getEmptyViewClickListener()
	{
		return emptyViewClickListener;
	}

	public void setEmptyViewClickListener(View.OnClickListener listener)
	{
		emptyViewClickListener = listener;
		// If no empty container exists yet, the listener is only stored, and setEmptyView attaches
		// it later.
		if (refreshView.getEmptyView() != null)
			refreshView.getEmptyView().setOnClickListener(listener);
	}

	/** 列表四周留出dp的间距, 内容可滚进间距 */
	public void setClipToPadding(int dp)
	{
		// Converts dp to pixels using the screen density; for example, 8 dp at density 2.0 gives
		// 16 px. With clipToPadding false, rows can scroll into the padding.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		refreshView.setPadding(px, px, px, px);
		refreshView.setClipToPadding(false);
	}
}
