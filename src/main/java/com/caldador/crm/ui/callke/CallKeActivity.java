/*
 * Hosts three CallkeFragment pages in a pager, given "flag" values "0", "1" and "2" and titled
 * today, before and total. Swiping and the scroll animation are turned off. If ConnectionService
 * reports no connection, a loading dialog is shown until a login-response broadcast dismisses it.
 * A logout broadcast closes the screen, with a toast only while the screen is not paused. onResume
 * and onPause keep isPaused current.
 */
package com.caldador.crm.ui.callke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.caldador.ccp.yzx.service.ConnectionService;
import com.caldador.crm.ui.BasePagerFragemntActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * call客界面
 */

public class CallKeActivity extends BasePagerFragemntActivity {

	private CallkeFragment fragToday;
	private CallkeFragment fragBefore;
	private CallkeFragment fragTotal;

	private boolean isPaused;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lanlevio.tcp_login_client_response")) {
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
	protected List<Fragment> initFrags() {
		fragList = new ArrayList<Fragment>();

		// The flag order matches the title order returned by getTitles, so flag "0" is the first
		// tab.
		fragToday = (CallkeFragment) CallkeFragment.getInstance(CallkeFragment.class, getBundle("0"));
		fragBefore = (CallkeFragment) CallkeFragment.getInstance(CallkeFragment.class, getBundle("1"));
		fragTotal = (CallkeFragment) CallkeFragment.getInstance(CallkeFragment.class, getBundle("2"));

		fragList.add(fragToday);
		fragList.add(fragBefore);
		fragList.add(fragTotal);

		return fragList;
	}

	@Override
	protected String[] getTitles() {
		// Page swiping is disabled, and tab changes jump without animation.
		vp_cus.setCanScrol(false);
		setSmoothScroll(false);	//去掉滚动动画
		
		return new String[] { "今日", "以前", "累计" };
	}

	@Override
	protected void onInitData() {
		super.onInitData();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lanlevio.tcp_login_client_response");
		filter.addAction("com.lanlevio.logout");
		registerReceiver(receiver, filter);

		// The dialog stays up until the receiver sees the login response or a logout.
		if (!ConnectionService.isConnected) {
			showLoadingDialog();
		}
	}

	/**
	 * Builds a fresh bundle for each page, holding only the "flag" value.
	 */
	private Bundle getBundle(String flag) {
		Bundle bundle = new Bundle();
		bundle.putString("flag", flag);

		return bundle;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}


	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}
}
