/*
 * Static helpers send info and error messages to the Android log, tagged by the application
 * instance.
 */
package com.caldador.core.utils;

import android.util.Log;

import com.caldador.core.app.BaseApplication;

public class CoreUitls {
	public static void DEBUG(String msg){
		// Logs at info level through Log.i.
		Log.i(BaseApplication.getInstance().getApptag(), msg);
	}
	public static void ERROR(String msg){
		Log.e(BaseApplication.getInstance().getApptag(), msg);
	}
}
