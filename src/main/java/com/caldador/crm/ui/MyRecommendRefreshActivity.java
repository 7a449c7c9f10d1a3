/*
 * Abstract base for screens that show a pull-to-refresh list in the activity_my_recommend layout.
 * A header pull sets mPageModel.isRefresh to true and a footer pull sets it false, then each calls
 * the subclass's getData, which reads the flag to decide how to load.
 */
package com.caldador.crm.ui;

import android.os.Bundle;
import android.widget.AdapterView;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.core.BaseActivity;
import com.caldador.core.model.ListPagerModel;
import com.caldador.crm.R;

public abstract class MyRecommendRefreshActivity extends BaseActivity {

	protected ListPagerModel mPageModel;

	protected PRListView lv_refresh_list;

	protected OnRefreshListener refreshListener;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_recommend);

	}

	@Override
	protected void onInitView() {
		lv_refresh_list = (PRListView) findViewById(R.id.lv_refresh_list);
		// The default listener routes the two pulls to headerRefresh and footerRefresh.
		lv_refresh_list.setOnRefreshListener(refreshListnere);
	}

	@Override
	protected void onInitData() {
		mPageModel = new ListPagerModel();

	}

	/**
	 * Replaces the default listener, so headerRefresh and footerRefresh stop running unless the
	 * new one calls them; works only after onInitView.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {

		this.refreshListener = refreshListener;
		lv_refresh_list.setOnRefreshListener(refreshListener);

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClick) {
		lv_refresh_list.setOnItemClickListener(itemClick);
	}

	/**
	 * Needs onInitData to have created mPageModel first.
	 */
	protected void headerRefresh() {
		mPageModel.isRefresh = true;
		getData();
	}

	protected void footerRefresh() {
		mPageModel.isRefresh = false;
		getData();
	}

	protected abstract void getData();

	protected OnRefreshListener refreshListnere = new OnRefreshListener() {

		@Override
		public void onHeaderRefresh() {
			headerRefresh();
		}

		@Override
		public void onFooterRefresh() {
			footerRefresh();
		}
	};

}
