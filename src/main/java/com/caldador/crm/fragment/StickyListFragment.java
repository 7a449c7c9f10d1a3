/*
 * Hosts a StickyListHeadersListView from the frag_cus_detail_sub layout and stores a click
 * listener, view id and CusEditOnCompleteListener set by callers. onInitView finds the list by
 * searching mainView; values set earlier are applied in onActivityCreated.
 */
package com.caldador.crm.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caldador.core.BaseFragment;
import com.caldador.core.view.pinned.StickyListHeadersListView;
import com.caldador.core.view.topbar.TopBarBase;
import com.caldador.crm.R;
import com.caldador.crm.listener.CusEditOnCompleteListener;
import com.caldador.crm.ui.view.TopBar;

public class StickyListFragment extends BaseFragment {

	protected AdapterView.OnItemClickListener listener;
	protected StickyListHeadersListView listview;
	protected TopBar frag_topbar;
	protected CusEditOnCompleteListener completeListener;
	/**
	 * Held until onActivityCreated, which gives it to the list only when a click listener is also
	 * set.
	 */
	private int id;

	public static StickyListFragment newInstnace(Bundle args) {
		StickyListFragment frag = new StickyListFragment();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public int createViewById() {
		return R.layout.frag_cus_detail_sub;
	}

	@Override
	public void onInitView() {
		listview = findListView(mainView);
		frag_topbar = (TopBar) findViewById(R.id.frag_topbar);
	}

	@Override
	public void onInitData() {

	}

	public StickyListHeadersListView getListview() {
		return listview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener and id can be set before onInitView finds the list, so they are applied
		// here once it exists.
		if (listview != null && listener != null) {
			listview.setOnItemClickListener(listener);
			listview.setId(id);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
		// With no list yet, onActivityCreated applies the listener later.
		if (this.listview != null)
			listview.setOnItemClickListener(listener);
			
	} 

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Depth-first search that skips TopBarBase subtrees and stores the first match in listview.
	 */
	private StickyListHeadersListView findListView(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View view = vg.getChildAt(i);
			// 查找到顶部栏则不管

			if (view instanceof TopBarBase)
				continue;
			else if (view instanceof StickyListHeadersListView) {
				listview = (StickyListHeadersListView) view;
				return (StickyListHeadersListView) view;
			} else if (view instanceof ViewGroup) {
				ViewGroup child = (ViewGroup) view;
				// The nested match is kept through listview, which the final return yields.
				findListView(child);
			}
		}
		return this.listview;
	}

	public void setOnCompleteListener(CusEditOnCompleteListener completeListener) {
		this.completeListener = completeListener;
	}
}
