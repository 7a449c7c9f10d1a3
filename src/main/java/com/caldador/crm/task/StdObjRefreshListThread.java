/*
 * Abstract GetObjListThread subclass where T is the request model and E the list item model. Its
 * three constructors pass straight to super: a ready data list, a page model with a request, or a
 * request alone. It also routes empty-state display through EmptyViewController.
 */
package com.caldador.crm.task;

import cc.core.pullrefresh.PRListView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.model.BaseModel;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.thread.GetObjListThread;

import java.util.List;

public abstract class StdObjRefreshListThread<T extends  BaseModel, E extends BaseModel> extends GetObjListThread<T, E> {

	public StdObjRefreshListThread(PRListView list, BaseListAdapter<E> adapter, List<E> data) {

		super(list, adapter, data);
	}

	

	public StdObjRefreshListThread(PRListView list, BaseListAdapter<E> adapter, ListPagerModel pageModel, T t) {

		super(list, adapter, pageModel, t);
	}

	public StdObjRefreshListThread(PRListView list, BaseListAdapter<E> adapter, T t) {

		super(list, adapter, t);

	}
	
	

	@Override
	public void setEmptyView(String title, int errorType) {

		// Uses the inherited defListView, so the empty view is applied to the list this thread was
		// built with, keyed by errorType and titled by title.
		EmptyViewController.dealEmptyViewByType(defListView, title, errorType);
	}

}
