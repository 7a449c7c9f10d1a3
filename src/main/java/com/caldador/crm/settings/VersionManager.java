/*
 * Runs an app update check through one of two SDKs, chosen by the channel string in the app info.
 * The Baidu path creates an optional loading dialog and starts the Baidu UI update action, whose
 * completion callback dismisses that dialog. Every other channel goes to the Umeng update agent.
 * The instance is created lazily on first getInstance call.
 */
package com.caldador.crm.settings;

import android.content.Context;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.umeng.update.UmengUpdateAgent;
import com.caldador.core.constant.AppUtils;
import com.caldador.core.view.LoadingDialog;

public class VersionManager {

	private static VersionManager instance;
	/**
	 * Static, so it outlives a single call and is shared with the inner callback, which reads it
	 * when the check completes.
	 */
	private static LoadingDialog loadingDialog;

	public static VersionManager getInstance() {
		if (instance == null)
			instance = new VersionManager();
		return instance;
	}

	public void checkUpdate(Context context, boolean needLoadingDialog) {
		String channel = AppUtils.getInstance(context).getAppInfo().getUmeng_channel();
		// An enum's toString gives its constant name, so this matches the channel "BAIDU". Calling
		// equals on the constant side also keeps a null channel on the else path instead of
		// throwing.
		if (Channels.BAIDU.toString().equals(channel)) {
			if (needLoadingDialog) loadingDialog = new LoadingDialog(context);
			initBaiduUpdateSDK(context);
		} else {
			initUMengUpdateSdk(context);
		}
	}

	private void initBaiduUpdateSDK(Context context) {
		// 进行手动更新
		BDAutoUpdateSDK.uiUpdateAction(context, new MyUICheckUpdateCallback());
	}

	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		/**
		 * 接口回调，通知更新UI
		 */
		@Override
		public void onCheckComplete() {
			// Guarded because the dialog is only created when needLoadingDialog was true.
			if (loadingDialog != null) loadingDialog.dismiss();
		}

	}

	private void initUMengUpdateSdk(Context context) {
		// Passing false lets the Umeng check run on any network, not only over Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);
	}

	public enum Channels {
		XIAOMI, _360, WANDOUJIA, BAIDU
	}
}
