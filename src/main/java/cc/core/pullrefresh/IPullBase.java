/*
 * Declares what a pull-to-refresh container over a view type T offers: header and footer setup
 * from layout attributes, the refresh callback, a list adapter, an empty view and the header
 * animation.
 */
package cc.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * 下拉刷新组件的公共接口, 由PullRefreshBase实现.
 */
public interface IPullBase<T extends View>
{
	void initHeader(Context context, AttributeSet attr);

	void initFooter(Context context, AttributeSet attr);

	void setOnRefreshListener(OnRefreshListener listener);

	void setAdapter(ListAdapter adapter);

	T getRefreshView();

	void setEmptyView(View view);

	void startHeadAnim(float... value);

	void showHeaderRefresh();
}
