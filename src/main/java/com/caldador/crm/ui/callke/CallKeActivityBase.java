/*
 * Base for call screens that must start the end-of-call marking flow once the user comes back. It
 * reads the "model" extra and records the latest call duration from call_time broadcasts. When the
 * window regains focus with isBackCall set, it stores that duration on the model and opens
 * CallEndMarkListActivity. Subclasses must call super.onInitData so the model is loaded and the
 * receiver registered.
 */
package com.caldador.crm.ui.callke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.caldador.core.BaseActivity;
import com.caldador.crm.model.CallkeListModel;

public abstract class CallKeActivityBase extends BaseActivity {

	/**
	 * Held as a string. It stays "0" until the first call_time broadcast arrives.
	 */
	private String callduration = "0";
	private CallkeListModel listModle;

	private boolean isPaused = false;
	/**
	 * Lets onDestroy unregister only when onInitData actually registered the receiver.
	 */
	private boolean isRegisted;

	/**
	 * Public so other code can arm the post-call flow before a call starts.
	 */
	public boolean isBackCall;
	public boolean isBackFromDialog;
	public boolean isBackMsg;

	private BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lanlevio.call_time")) {
				callduration = String.valueOf(intent.getIntExtra("callduration", 0));
			} else if (intent.getAction().equals("com.lanlevio.tcp_login_client_response")) {
				dismissLoadingDialog();
			} else if (intent.getAction().equals("com.lanlevio.logout")) {
				dismissLoadingDialog();
				if (!isPaused) {
					showToast("您的Call客帐号在别处登录");
				}
				finish();
			}
		}
	};

	@Override
	protected void onInitData() {
		listModle = (CallkeListModel) getIntent().getSerializableExtra("model");

		IntentFilter filter = new IntentFilter("com.lanlevio.dial.hangup");
		filter.addAction("com.lanlevio.call_time");
		filter.addAction("com.lanlevio.tcp_login_client_response");
		filter.addAction("com.lanlevio.logout");

		registerReceiver(callReceiver, filter);
		isRegisted = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// One focus regain is used up by the dialog closing. The next regain runs the call-end
			// check.
			if (isBackFromDialog) {
				isBackFromDialog = false;
			} else {
				// isPaused is cleared on focus regain, not in onResume, so it becomes false only
				// once the window is focused again.
				isPaused = false;
				if (isBackCall) {
					isBackCall = false;
					goToCallEnd();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegisted) {
			unregisterReceiver(callReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes success up to the caller but does not finish this screen.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}
	}

	private void goToCallEnd() {
		isBackCall = false;
		
		// If the screen is paused again, the marking flow is skipped and isBackCall stays cleared.
		if(!isPaused) {
			listModle.setCallTime(callduration);
			Intent intent = new Intent(this, CallEndMarkListActivity.class);
			intent.putExtra("model", listModle);
			startActivityForResult(intent, 11);
		}
	}

}
