/*
 * Runs an outgoing call screen. onInitData registers callReceiver for call-time and hangup
 * broadcasts and then broadcasts a dial request with the "calledPhone" extra. The receiver shows
 * the elapsed time, or closes the screen on hangup. The hang-up button only broadcasts a hangup
 * request and leaves closing to the hangup broadcast that follows. onDestroy unregisters the
 * receiver.
 */
package com.caldador.crm.ui.callke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.lanlevio.service.ConnectionControllerService;
import com.lanlevio.tcp.packet.PacketDfineAction;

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

	/** 通话时长与挂断（SDK 广播） */
	private BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// With this filter, any action other than call-time must be the hangup action, so the
			// else branch closes the screen.
			if (ConnectionControllerService.ACTION_CALL_TIME.equals(intent.getAction())) {
				calling = true;
				int s = intent.getIntExtra("callduration", 0);
				// The duration is in whole seconds: 125 gives "02:05". Past 99 minutes the minutes
				// field grows beyond two digits.
				converse_information.setText(String.format("通话中 %02d:%02d", s / 60, s % 60));
			} else {
				finish();
			}
		}
	};

	@Override
	protected void onInitData() {
		btnHandup.setOnClickListener(this);
		String phone = getIntent().getStringExtra("calledPhone");
		converse_information.setText("正在呼叫 " + phone);
		IntentFilter filter = new IntentFilter(ConnectionControllerService.ACTION_CALL_TIME);
		filter.addAction(ConnectionControllerService.ACTION_HANGUP);
		// The receiver is registered before the dial broadcast is sent, so timing and hangup
		// events for this call can reach it.
		registerReceiver(callReceiver, filter);
		sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_DIAL).putExtra("MODEL", ConnectionControllerService.MODEL_DIRECT)
				.putExtra("calledPhone", phone));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(callReceiver);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_handup:
				sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_HANDUP));
				break;
			default:
				break;
		}
	}

}
