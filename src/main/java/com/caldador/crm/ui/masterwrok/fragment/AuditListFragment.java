/*
 * Fragment that supplies frag_auditlist as its layout resource and does no view or data setup.
 */
package com.caldador.crm.ui.masterwrok.fragment;

import com.caldador.core.BaseFragment;
import com.caldador.crm.R;

public class AuditListFragment extends BaseFragment {
	@Override
	public int createViewById() {
		return R.layout.frag_auditlist;
	}

	@Override
	public void onInitView() {

	}

	@Override
	public void onInitData() {

	}
}
