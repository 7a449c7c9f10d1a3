/*
 * Screen that only shows the booking layout; both init hooks are empty, so no views are bound and
 * no data is loaded.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;

/**
 * <strong>预约</strong><br>
 */
public class ExpectActivity extends BaseActivity {
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_expert);
	}

	@Override
	protected void onInitView() {

	}

	@Override
	protected void onInitData() {

	}
}
