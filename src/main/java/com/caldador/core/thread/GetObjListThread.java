/*
 * Loads one page of list items in the background and shows them in a pull-to-refresh list through
 * its adapter. doRun moves the page index, calls runInBackgroundGetObj, rebuilds t from the result
 * JSON and asks getList for the items. handle then runs on the handler's thread: START shows the
 * refresh header, and END clears the adapter on refresh, shows or hides the load-more footer by
 * page size and appends the items. Errors and empty refreshes clear the adapter and put the empty
 * view on this same list.
 */
package com.caldador.core.thread;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cc.core.pullrefresh.PRListView;
import cc.core.pullrefresh.PullRefreshBase;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.constant.ErrorType;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.json.JSONObject;
import com.caldador.core.model.BaseModel;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.ReflectUtil;

import java.io.IOException;
import java.util.List;

public abstract class GetObjListThread<T extends BaseModel,E extends BaseModel> extends GetObjThread<T>{
		/**
		 * Items for the adapter: given directly by the third constructor, or replaced by getList
		 * after each parse.
		 */
		protected List<E> data;
		protected E e;
		private ListPagerModel pageModel;
		private BaseListAdapter<E> adapter;
		protected PRListView listview;
		/**
		 * With no page model, END never clears the adapter or touches the footer, so each load
		 * appends to what is shown.
		 */
		public GetObjListThread(PRListView listview, BaseListAdapter<E> adapter, T t) {
			super(listview.getContext());
			this.adapter = adapter;
			this.listview = listview;
			this.t = t;
		}
		/**
		 * With a page model, doRun moves its index, and END treats isRefresh as replace-all and
		 * pageSize as the last-page test.
		 */
		public GetObjListThread(PRListView listview,BaseListAdapter<E> adapter,ListPagerModel pageModel, T t ) {
			super(listview.getContext());
			this.adapter = adapter;
			this.listview = listview;
			this.pageModel = pageModel;
			this.t = t;
		}
		/**
		 * t stays null here, so doRun skips parsing and END shows exactly the list passed in.
		 */
		public GetObjListThread(PRListView listview,BaseListAdapter<E> adapter,List<E> data) {
			super(listview.getContext());
			this.data = data;
			this.adapter = adapter;
			this.listview = listview;
		}
		@Override
		public synchronized void start() {
			super.start();
			// Turns off both toast flags, since dealError toasts when either one is set.
			showExceptionTost = false;
			showErrorToast = false;
			handler.sendEmptyMessage(START);
		}
		@Override
		public void doRun() {
			// The index changes before runInBackgroundGetObj runs, so the request sees the new
			// page: a refresh asks for page 1, and a load-more from index 3 asks for page 4.
			if (pageModel != null) {
				if (pageModel.isRefresh) {
					pageModel.index = 1;
				} else {
					pageModel.index++;
				}
			}
			try {
				stdModel = runInBackgroundGetObj();
				if (t != null) {// built with a data list: no model to parse, the given data is shown
					// ReflectUtil.copy fills a new object of t's runtime class from the result
					// JSON, and getList then picks the items out of that object.
					t = (T) ReflectUtil.copy(t.getClass(), new JSONObject(stdModel.getResult()));
					data = getList(t);
				}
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
		}
		
		@Override
		public List<T> runInBackground() throws IOException, NetWorkException {
			return super.runInBackground();
		}
		@Override
		protected void handle(Message msg) {
			if (!canceled) {
				switch (msg.what) {
				case ErrorType.PARSE_ERROR:
					onParseError();
					break;
				case ErrorType.NET_ERROR:
					onNetError();
					break;
				case ErrorType.HTTP_REQ_ERROR:
					onHttpReqError();
					break;
				case START:
					// Only a refresh shows the header; a load-more sends nothing to the header
					// here.
					if (pageModel != null && pageModel.isRefresh)
						listview.showHeaderRefresh();
					break;
				case END:
					if (adapter != null) {
						if (pageModel != null
								&& pageModel.isRefresh) {
							// A refresh replaces the list, so the old rows are removed before the
							// new page is added. An empty page ends with onNoData, which puts the
							// message in the empty view and skips the footer and addAll steps.
							adapter.clear();
							if (data == null || (data != null && data.size() == 0)) {
								listview.onRefreshComplete();
								onNoData("没有数据");
								break;
								
							}
						}
						// these modes allow pulling up to load more
						if (pageModel != null && (listview.getMode() == PullRefreshBase.Mode.BOTH || listview.getMode() == PullRefreshBase.Mode.PULL_FROM_BOTTOM)) {
							// A page shorter than pageSize is taken as the last one: with pageSize
							// 20, 12 items hide the footer and 20 items show it.
							if (data == null || data.size() < pageModel.pageSize) {
								listview.hideFooterView();
							} else {
							   listview.showFooterView();
							}
						}
						// Without a refresh the adapter is not cleared, so these rows are appended
						// after the earlier pages.
						adapter.addAll(data);
						adapter.notifyDataSetChanged();
					}
					listview.onRefreshComplete();
					break;
				default:
					break;
				}
			}
		}
		
		@Override
		protected boolean onError(String errorMsg, int errorType) {
			// Every failure, including one during load-more, empties the adapter. setDefListView
			// comes before super.onError so that dealError's setEmptyView targets this list.
			if (listview != null) {
				listview.onRefreshComplete();
			}
			adapter.clear();
			adapter.notifyDataSetChanged();
			setDefListView(listview);
			return super.onError(errorMsg, errorType);
		}
		@Override
		protected void onNoData(String errorMsg) {
			if (listview != null) {
				listview.onRefreshComplete();
			}
			adapter.clear();
			adapter.notifyDataSetChanged();
			setDefListView(listview);
			super.onNoData(errorMsg);
		}
		
		public abstract List<E> getList(T t);
		/**
		 * Builds a bare TextView that holds the message.
		 */
		public View getEmptyView(String errorMsg) {
			TextView tv = new TextView(context);
			tv.setText(errorMsg);
			return tv;
		}
		public ListPagerModel getPageModel() {
			return pageModel;
		}
		public void setPageModel(ListPagerModel pageModel) {
			this.pageModel = pageModel;
		}
}
