package com.caldador.core.utils;

import android.util.Log;

/**
 * 日志管理类
 * 
 */

public class LogUtil {
	/** LOG_TAG */
	private static final String TAG = "xfx";

	/**
	 * 打印信息
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		Log.i(TAG, msg);
	}

}
