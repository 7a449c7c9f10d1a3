/*
 * Supplies frag_flow_node as this fragment's layout resource; its view and data init hooks do
 * nothing beyond that.
 */
package com.caldador.crm.ui.masterwrok.fragment;

import com.caldador.core.BaseFragment;
import com.caldador.crm.R;

/**
 * 项目流程详细信息中的审核列表
 */
public class FlowNodeFragment extends BaseFragment {
	@Override
	public int createViewById() {
		return R.layout.frag_flow_node;
	}

	@Override
	public void onInitView() {

	}

	@Override
	public void onInitData() {

	}
}
