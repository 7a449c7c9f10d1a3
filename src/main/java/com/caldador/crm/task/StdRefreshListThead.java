/*
 * Abstract RefreshListThread subclass in which one type T serves as both request and list item.
 * Its three constructors pass straight to super with a data list, a page model with a request, or
 * a request alone. Empty states go to EmptyViewController.
 */
package com.caldador.crm.task;

import cc.core.pullrefresh.PRListView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.model.BaseModel;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.thread.RefreshListThread;

import java.util.List;

public abstract class StdRefreshListThead<T extends BaseModel> extends
		RefreshListThread<T> {

	public StdRefreshListThead(PRListView list, BaseListAdapter<T> adapter,
			List<T> data) {

		super(list, adapter, data);
	}

	

	public StdRefreshListThead(PRListView list, BaseListAdapter<T> adapter,
			ListPagerModel pageModel, T t) {
		super(list, adapter, pageModel, t);
	}

	public StdRefreshListThead(PRListView list, BaseListAdapter<T> adapter, T t) {

		super(list, adapter, t);
	}

	

	@Override
	public void setEmptyView(String title, int errorType) {

		// Same call as in StdObjRefreshListThread, so both thread families show empty and error
		// states through one shared controller on the inherited defListView.
		EmptyViewController.dealEmptyViewByType(defListView, title, errorType);
	}

}
