package com.caldador.crm.ui.callke;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;

public class CallActivity extends BaseActivity implements View.OnClickListener {

	private ImageView btnHandup;
	private TextView converse_information;
	private boolean calling;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_converse);
	}

	@Override
	protected void onInitView() {
		btnHandup = (ImageView) findViewById(R.id.btn_handup);
		converse_information = (TextView) findViewById(R.id.converse_information);
	}

	@Override
	protected void onInitData() {
		btnHandup.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

}
