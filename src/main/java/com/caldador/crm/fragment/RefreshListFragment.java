/*
 * Base fragment for screens built around one pull-to-refresh list: it finds the PRListView in the
 * inflated layout, configures it once the activity is created, and routes pulls to paged loads.
 * Setters store list settings and apply them at once if the list already exists; otherwise
 * onInitListView applies them later. A header pull sets the page model's isRefresh to true, and a
 * footer pull sets it to false, before calling getData, which is empty here and overridden by
 * subclasses. A listener passed to setOnRefreshListener replaces that routing.
 */
package com.caldador.crm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.core.BaseFragment;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.view.topbar.TopBarBase;
import com.caldador.crm.R;
import com.caldador.crm.ui.view.TopBar;

public class RefreshListFragment extends BaseFragment {

	public boolean autoRefresh;
	private int id;
	private int backColor;
	protected AdapterView.OnItemClickListener listener;
	protected PRListView listview;
	public TopBar frag_topbar;
	protected boolean hasTitle;
	private ListAdapter mAdapter;
	private String title;
	private OnRefreshListener mRefreshListener;
	private ListPagerModel pageModel;
	private int mode = PRListView.Mode.BOTH;
	private int defDividerHeight = 5;
	public boolean showPadding = true;
	public OnInitDataListener initListener;
	/**
	 * Default pull handler installed on the list. It defers to mRefreshListener when one is set,
	 * and otherwise calls this class's headerRefresh or footerRefresh.
	 */
	private OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onHeaderRefresh() {
			if (mRefreshListener != null)
				mRefreshListener.onHeaderRefresh();
			else
				headerRefresh();
		}

		@Override
		public void onFooterRefresh() {
			if (mRefreshListener != null)
				mRefreshListener.onFooterRefresh();
			else
				footerRefresh();

		}
	};

	public static RefreshListFragment newInstnace(Bundle args) {
		RefreshListFragment frag = new RefreshListFragment();
		if (args != null)
			frag.setArguments(args);
		return frag;
	}

	public ListPagerModel getPageModel() {
		// Created lazily on first use, so subclasses and the refresh methods share one instance.
		return pageModel == null ? pageModel = new ListPagerModel() : pageModel;
	}

	@Override
	public int createViewById() {
		return R.layout.frag_refresh_list;
	}

	@Override
	public void onInitView() {
		// The list search starts at the layout root.
		listview = findListView(mainView);
		this.frag_topbar = (TopBar) findViewById(R.id.frag_topbar);
	}

	@Override
	public void onInitData() {

	}

	public PRListView getListview() {
		return listview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is configured only here, after both the view and the activity exist, so
		// settings made earlier through setters are applied now.
		onInitListView();
	}

	protected void onInitListView() {
		mainView.setBackgroundColor(backColor);
		if (frag_topbar != null && hasTitle) {
			frag_topbar.setVisibility(View.VISIBLE);
			frag_topbar
					.setTitle(TextUtils.isEmpty(title) ? getActivity()
							.getTitle().toString() : title);
		}
		if (listview != null) {
			if (listener != null) {
				listview.setOnItemClickListener(listener);
			}
			this.listview.setOnRefreshListener(this.refreshListener);
			// With autoRefresh, the first load starts here, before the stored adapter is attached
			// a few steps later.
			if (this.autoRefresh)
				this.refreshListener.onHeaderRefresh();
			this.listview.getListview().setBackgroundColor(
					getResources().getColor(R.color.white));
			this.listview.setId(this.id);
			this.listview.setMode(this.mode);
			if (this.mAdapter != null)
				listview.setAdapter(mAdapter);
			if (this.showPadding) {
				// The 5 dp default is converted to pixels for the current screen, e.g. 10 px at a
				// density of 2.0. showPadding also replaces the white list background with
				// main_bg.
				listview.getListview().setDividerHeight((int) (TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, this.defDividerHeight,
						getResources().getDisplayMetrics())));
				listview.setClipToPadding(5);
				listview.getListview().setBackgroundColor(
						getResources().getColor(R.color.main_bg));
			}
		}
		// Runs last, after the list is fully set up.
		if (initListener != null)
			initListener.onInitData();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
		if (this.listview != null)
			listview.setOnItemClickListener(listener);
	}

	public void setId(int id) {
		// Applied to the list only in onInitListView, so a call after that has no effect on it.
		this.id = id;
	}

	public void setAdapter(ListAdapter adapter) {
		this.mAdapter = adapter;
		if (listview != null)
			listview.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// Only stored: the list keeps the default handler, which then forwards here, so
		// headerRefresh and footerRefresh are no longer called automatically.
		this.mRefreshListener = refreshListener;
	}

	public OnRefreshListener getRefreshListener() {
		return this.mRefreshListener != null ? this.mRefreshListener
				: this.refreshListener;
	}

	protected void headerRefresh() {
		this.getPageModel().isRefresh = true;
		getData();
	}

	public void footerRefresh() {

		this.getPageModel().isRefresh = false;
		getData();
	}

	protected void getData() {

	}

	public void setMode(int mode) {
		this.mode = mode;
		if (this.getListview() != null)
			this.getListview().setMode(mode);

	}

	private PRListView findListView(ViewGroup vg) {
		// Depth-first search that skips any top-bar subtree. A match inside a nested group is
		// stored in the listview field, since the recursive result is not returned. The loop then
		// keeps scanning, so a later direct-child PRListView replaces it. The field is returned,
		// and it is null if no match was ever found.
		for (int i = 0; i < vg.getChildCount(); i++) {
			View view = vg.getChildAt(i);
			// 查找到顶部栏则不管

			if (view instanceof TopBarBase)
				continue;
			else if (view instanceof PRListView) {
				listview = (PRListView) view;
				return (PRListView) view;
			} else if (view instanceof ViewGroup) {
				ViewGroup child = (ViewGroup) view;
				findListView(child);
			}
		}
		return this.listview;
	}

	public void setTitle(String title) {
		this.title = title;
		if (frag_topbar != null)
			frag_topbar.setTitle(this.title);
	}

	public void setHasTitle(boolean hasTitle) {
		this.hasTitle = hasTitle;
		// Shows the activity title, not the title given to setTitle.
		if (frag_topbar != null)
			frag_topbar.setTitle(getActivity().getTitle().toString());
	}

	public void setBacgroundColor(int resid) {
		// Used directly as a color value by setBackgroundColor in onInitListView, so an unset
		// value of 0 gives a transparent background.
		this.backColor = resid;
	}

	public interface OnInitDataListener {
		public void onInitData();
	}

	public void setOnInitDataListener(OnInitDataListener initListener) {
		this.initListener = initListener;
	}

	public View getMainView() {
		return mainView;
	}

	/**
	 * 将fragment跳转到此fragment
	 * 
	 * @param frag
	 *            即将跳转的fragment
	 */
	public static void jumpHere(Fragment frag, FragmentManager fm) {
		FragmentTransaction trans = fm.beginTransaction();
		trans.setCustomAnimations(R.anim.right_in, R.anim.left_out,
				R.anim.right_in, R.anim.left_out);
		// The back-stack entry is named after CusDeatilSubFragment whichever fragment is passed.
		// commitAllowingStateLoss lets the replace go through even after the activity has saved
		// its state.
		trans.addToBackStack(CusDeatilSubFragment.class.getName());
		trans.replace(R.id.frag_container, frag);
		trans.commitAllowingStateLoss();
	}
}
