/*
 * Reuses MyScheduleFragment's row handling with a different layout for its counters.
 */
package com.caldador.crm.ui.mine;

import com.caldador.crm.R;

public class MyScheduleShenYueFragment extends MyScheduleFragment {

	@Override
	public int createViewById() {
		return R.layout.frag_my_schedule_shenyue;
	}

}
