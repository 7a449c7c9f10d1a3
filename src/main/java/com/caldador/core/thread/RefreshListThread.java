/*
 * Drives a paged pull-to-refresh list from a background request. start posts START; doRun then
 * moves the page index in pageModel, fetches and parses the result into data on the worker thread,
 * and posts END or an ErrorType code. handle turns those messages into list updates: the header
 * animation on START, adapter fill and footer/mode changes on END, and error or empty-state
 * handling otherwise. pageModel.isRefresh chooses between a full reload from page 1 and appending
 * the next page, and several callbacks branch on it through isFooterRefresh.
 */
package com.caldador.core.thread;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.core.pullrefresh.PRListView;
import cc.core.pullrefresh.PullRefreshBase;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.constant.ErrorType;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.BaseModel;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;
import java.util.List;

/**
 * 
 * 
 * 根据服务器返回的结果类型刷新列表数据
 * 
 * 1.带有分页的线程类 
 * 2.做下拉上拉加载刷新的线程类
 * 
 * 
 * @param <T>
 */
public abstract class RefreshListThread<T extends BaseModel> extends
		GetObjThread<T> {

	/**
	 * Receives the parsed rows for END; on a full refresh the adapter is cleared and refilled from
	 * it, on a footer load it is appended.
	 */
	protected BaseListAdapter<T> adapter;
	protected PRListView listview;
	/**
	 * Optional paging state; when null no index is changed, footer and mode are left alone, and
	 * data is simply appended to the adapter.
	 */
	protected ListPagerModel pageModel;
	protected List<T> data;

	public RefreshListThread(PRListView list, BaseListAdapter<T> adapter, T t) {
		super(list.getContext());
		this.adapter = adapter;
		this.listview = list;
		this.t = t;
	}

	public RefreshListThread(PRListView list, BaseListAdapter<T> adapter,
			ListPagerModel pageModel, T t) {
		super(list.getContext());
		this.adapter = adapter;
		this.listview = list;
		this.pageModel = pageModel;
		this.t = t;
	}

	/**
	 * Builds a thread that shows a given list: t stays unset, so doParse leaves data as passed in.
	 */
	public RefreshListThread(PRListView list, BaseListAdapter<T> adapter,
                             List<T> data) {
		super(list.getContext());
		this.data = data;
		this.adapter = adapter;
		this.listview = list;
	}

	public RefreshListThread(Context context) {
		super(context);
	}

	/**
	 * 线程方法 开始
	 */
	@Override
	public synchronized void start() {
		super.start();
		// The superclass toast flags are switched off for list loads; a failed footer load shows
		// its own Toast in onError instead.
		showErrorToast = false;
		showExceptionTost = false;
		handler.sendEmptyMessage(START);
	}

	/**
	 * 线程运行
	 */
	@Override
	public void doRun() {
		// The index changes before the request is made: a refresh resets it to 1, while a footer
		// load at index 3 moves it to 4.
		if (pageModel != null) {
			if (pageModel.isRefresh) {
				pageModel.index = 1;
			} else {
				pageModel.index++;
			}
		}
		// Each of the four caught failures skips END and posts its ErrorType code instead; runtime
		// exceptions are not caught here.
		try {
			stdModel = runInBackgroundGetObj();
			doParse(stdModel);
			// 解析结果或者执行了其他耗时操作后发消息执行onEnd()
			handler.sendEmptyMessage(END);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ErrorType.HTTP_REQ_ERROR);
		} catch (NetWorkException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ErrorType.NET_ERROR);
		} catch (ReflectException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ErrorType.PARSE_ERROR);
		} catch (JSONException e) {
			handler.sendEmptyMessage(ErrorType.PARSE_ERROR);
			e.printStackTrace();
		}
	};

	/**
	 * 解析返回数据
	 */
	@Override
	public void doParse(StdModel stdModel) throws ReflectException,
			JSONException {
		if (t != null) // 以数据列表构建时无模型可解析, 显示给定的数据
			data = getWithList(stdModel.getResult(), t);
	}

	/**
	 * 子线程中运行
	 * 
	 * @throws IOException
	 *             网络连接错误
	 */
	@Override
	public List<T> runInBackground() throws IOException, NetWorkException {
		return super.runInBackground();
	}

	/**
	 * 根据消息类型分发刷新开始、结束及各类错误事件
	 */
	@Override
	protected void handle(Message msg) {
		// Once canceled, every message, including END and the error codes, goes to onCancel and
		// none of the list callbacks run.
		if(canceled){
			onCancel();
		}else{
			switch (msg.what) {
			case START:
				onRefreshStart();
				onStart();
				break;
			case END:
				onRefreshEnd();
				onEnd(stdModel, t);
				break;
			case ErrorType.HTTP_REQ_ERROR:
				onHttpReqError();
				break;
			case ErrorType.NET_ERROR:
				onNetError();
				break;
			case ErrorType.PARSE_ERROR:
				onParseError();
				break;
			default:
				break;
			}		
		}

	}

	/**
	 * 刷新开始 初始化刷新动画等操作
	 */
	protected void onRefreshStart() {
		if (pageModel != null && pageModel.isRefresh) {
			listview.showHeaderRefresh();
		}
	}
	
	@Override
	public void setEmptyView(String errorMsg, int errorType) {
		// Appends the reload hint only when defListView has an empty-view click listener, so the
		// hint appears only when a tap can act on it.
		super.setEmptyView(defListView.getEmptyViewClickListener()==null ? errorMsg : errorMsg+"\n点击重新加载", errorType);
	}

	/**
	 * 刷新结束，更新适配器数据和列表的上拉/下拉状态
	 */
	protected void onRefreshEnd() {
		if (adapter != null) {
			if (this.pageModel != null) {
				listview.setMode(PullRefreshBase.Mode.BOTH);
				// A full refresh replaces the rows: the adapter is cleared first, and an empty
				// result ends in onNoData, which completes the refresh itself, hence the early
				// return.
				if (pageModel.isRefresh) {
					adapter.clear();
					if (data == null || data != null && data.size() == 0) {
						onNoData("暂无数据");
						return;
					}
					onSuccess(data);
				}
				// Fewer rows than pageSize means the last page was reached, e.g. 7 of 10: the
				// footer hides and only pull-from-top stays; a full page keeps the footer for the
				// next load.
				if (data.size() < pageModel.pageSize) {
					listview.hideFooterView();
					listview.setMode(PullRefreshBase.Mode.PULL_FROM_TOP);
				} else {
					listview.setFooterRefreshError(false);
					listview.showFooterView();
				}
			}
			adapter.addAll(data);
			adapter.notifyDataSetChanged();
		}
		listview.onRefreshComplete();

	}

	/**
	 * 刷新錯誤，父方法重寫
	 */
	@Override
	protected void dealError(String errorMsg, int errorType) {
		// A failed footer load keeps the loaded rows and turns the footer into a retry button
		// instead of showing the full error view.
		if (isFooterRefresh()) {
			listview.setFooterRefreshError(true);
			listview.setFooterClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 保证数据和服务端同步，上一次刷新中全部失败，则索引号减1
					listview.getOnRefreshListener().onFooterRefresh();
					listview.getOnRefreshListener().onFooterRefresh(v);
					// Undoes the increment doRun made for the failed page, so the next footer load
					// asks for that page again.
					pageModel.index = pageModel.index - 1;
				}
			});
		} else {
			super.dealError(errorMsg, errorType);
		}

	}

	/**
	 * 是否为上拉加载更多（翻页）刷新
	 * 
	 * @return
	 */
	public boolean isFooterRefresh() {
		return pageModel != null && !pageModel.isRefresh;
	}

	/**
	 * 下拉刷新拿到数据后的回调，子类可重写
	 */
	protected void onSuccess(List<T> data) {

	}

	/**
	 * 刷新失败事件
	 */
	@Override
	protected boolean onError(String errorMsg, int type) {
		// Only a header refresh is stopped here.
		if (listview != null && pageModel != null && this.pageModel.isRefresh) {
			listview.onRefreshComplete();
		}

		// A failed full load empties the list, while a failed footer load keeps the rows and only
		// shows a short Toast.
		if (!isFooterRefresh()) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
		}
		setDefListView(listview);
		return super.onError(errorMsg, type);
	}

	// 无数据事件
	@Override
	protected void onNoData(String errorMsg) {
		if (listview != null ) {
			listview.onRefreshComplete();
		}
		// A footer load that returns nothing keeps the rows already shown; only a full load is
		// emptied.
		if (!isFooterRefresh()) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		setDefListView(listview);
		super.onNoData(errorMsg);
	}

	/**
	 * 无数据显示页面
	 */
	public View getEmptyView(String errorMsg) {
		// Default empty view is a plain TextView holding the message; subclasses may return their
		// own.
		TextView tv = new TextView(context);
		tv.setText(errorMsg);
		return tv;
	}

	/*
	 * get/set
	 */
	public ListPagerModel getPageModel() {
		return pageModel;
	}

	public void setPageModel(ListPagerModel pageModel) {
		this.pageModel = pageModel;
	}

}
