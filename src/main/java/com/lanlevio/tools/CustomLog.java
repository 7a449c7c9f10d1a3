/*
 * Writes verbose logs under the tag lanlevio or a given tag. SdkConfig is checked on each call, so
 * toggling it takes effect at once.
 */
package com.lanlevio.tools;

import android.util.Log;

import com.lanlevio.config.SdkConfig;

/**
 * 日志（可由 INTENT_ACTION_LOG 开关）
 */
public final class CustomLog {

	private static final String TAG = "lanlevio";

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		if (SdkConfig.isLogEnabled()) {
			Log.v(tag, msg);
		}
	}
}
