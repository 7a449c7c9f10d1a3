/*
 * Shows the same clickable counter rows as MyScheduleFragment, using the share layout instead.
 */
package com.caldador.crm.ui.mine;

import android.view.View;

import com.caldador.crm.R;

public class MyScheduleShareFragment extends MyScheduleFragment implements View.OnClickListener {

	@Override
	public int createViewById() {
		return R.layout.frag_my_schedule_share;
	}

}
