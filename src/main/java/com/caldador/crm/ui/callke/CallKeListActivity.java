/*
 * Single-page pager that hosts a CallkeListFragment configured by the type and flag extras. The
 * indicator is hidden and the title comes from the title extra. The fragment's OnCallListener
 * stores the called model and sets isBackCall. On the next focus regain, goToCallEnd stores the
 * latest call duration on the model and opens CallEndMarkListActivity. An OK result from it, or an
 * update_callke broadcast, triggers a header refresh of the fragment list, and a logout broadcast
 * closes the screen.
 */
package com.caldador.crm.ui.callke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caldador.crm.adapter.CallkeListAdapter;
import com.caldador.crm.fragment.CallkeListFragment;
import com.caldador.crm.model.CallkeListModel;
import com.caldador.crm.ui.BasePagerFragemntActivity;

import java.util.ArrayList;
import java.util.List;

public class CallKeListActivity extends BasePagerFragemntActivity {

	/**
	 * Intent extra keys. Type and flag are copied into the fragment's bundle, and the title goes
	 * to the topbar.
	 */
	public final static String ARG_TITLE = "title";
	public final static String ARG_TYPE = "type";
	public static final String ARG_FLAG = "flag";

	private CallkeListFragment frag;
	private CallkeListModel model;
	private String title;
	private boolean isPaused;
	/**
	 * Latest duration in seconds as a string. It stays "0" until a call_time broadcast arrives.
	 */
	private String callduration = "0";
	private boolean isBackCall;
	private boolean isBackFromDialog;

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
			} else if (intent.getAction().equals("com.caldador.crm.update_callke")) {
				// update_callke is broadcast by CallEndMarkDetailActivity after a successful
				// submit.
				frag.getRefreshListener().onHeaderRefresh();
			}
		}
	};

	@Override
	protected List<Fragment> initFrags() {
		fragList = new ArrayList<Fragment>();

		frag = (CallkeListFragment) CallkeListFragment.getInstance(CallkeListFragment.class.getName(), getBundle());
		frag.setOnCallListener(new CallkeListAdapter.OnCallListener() {
			@Override
			public void onCall(CallkeListModel model) {
				CallKeListActivity.this.model = model;
				// When the mobile field contains ";", the next focus regain is skipped once
				// through isBackFromDialog.
				if (model.getCallCustMobile().contains(";")) {
					isBackFromDialog = true;
				}
				isBackCall = true;
			}

			@Override
			public void onCallFailed() {
				// Clearing the flag stops a failed call from opening the marking flow on return.
				isBackCall = false;
			}
		});
		fragList.add(frag);

		return fragList;
	}

	@Override
	protected String[] getTitles() {
		// Supplies one empty title because the single page needs no tab label and the indicator is
		// hidden.
		return new String[] { "" };
	}

	@Override
	protected void onInitData() {
		super.onInitData();

		indicator.setVisibility(View.GONE);

		title = getIntent().getStringExtra(ARG_TITLE);

		topbar.setTitle(title);

		IntentFilter filter = new IntentFilter("com.lanlevio.dial.hangup");
		filter.addAction("com.lanlevio.call_time");
		filter.addAction("com.lanlevio.tcp_login_client_response");
		filter.addAction("com.lanlevio.logout");
		filter.addAction("com.caldador.crm.update_callke");
		registerReceiver(callReceiver, filter);
	}

	private Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(ARG_TYPE, getIntent().getStringExtra(ARG_TYPE));
		bundle.putString(ARG_FLAG, getIntent().getStringExtra(ARG_FLAG));

		return bundle;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (isBackFromDialog) {
				isBackFromDialog = false;
			} else {
				isPaused = false;
				// Puts the title back on every real focus regain.
				topbar.setTitle(title);

				if (isBackCall) {
					isBackCall = false;
					goToCallEnd();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			frag.getRefreshListener().onHeaderRefresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	private void goToCallEnd() {
		isBackCall = false;

		// model is non-null here because isBackCall is set only in onCall, together with the
		// model.
		if (!isPaused) {
			model.setCallTime(callduration);
			Intent intent = new Intent(this, CallEndMarkListActivity.class);
			intent.putExtra("model", model);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(callReceiver);
	}
}
