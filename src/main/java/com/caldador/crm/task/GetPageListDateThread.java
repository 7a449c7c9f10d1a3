/*
 * Abstract RefreshListThread subclass whose success, end and refresh-start hooks do nothing. When
 * a refresh ends, it passes the inherited data list to the adapter and asks the adapter to redraw.
 */
package com.caldador.crm.task;

import cc.core.pullrefresh.PRListView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.model.BaseModel;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.RefreshListThread;

import java.util.List;

/**
 * 该类是用来封装标准上拉刷新 该类对数据做了标准的初始化和回调机制
 */
public abstract class GetPageListDateThread<T extends BaseModel> extends
		RefreshListThread<T> {

	public GetPageListDateThread(PRListView listview, BaseListAdapter<T> adapter,
			ListPagerModel pageModel,T t) {
		super(listview, adapter, pageModel, t);
	}
	
	
	
	@Override
	protected void onSuccess(List<T> data) {
	}



	@Override
	public void onEnd(StdModel stdModel,BaseModel t) {

	}

	@Override
	protected void onRefreshStart() {

	}

	@Override
	protected void onRefreshEnd() {
		// With a null adapter the refreshed data is simply not shown. Notifying after addAll is
		// what makes the list redraw with the new rows.
		if (adapter != null) {
			adapter.addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

}
