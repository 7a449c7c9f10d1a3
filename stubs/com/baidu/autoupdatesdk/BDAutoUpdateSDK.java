// Stand-in for the Baidu auto-update SDK (an app-store update service is not rebuilt): the check
// always finds no update and completes at once.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
	public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
		callback.onCheckComplete();
	}
}
