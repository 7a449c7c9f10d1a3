package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the UMeng update SDK (an app-store update service is not rebuilt): the check always
 * finds no update.
 */
public class UmengUpdateAgent {
	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
	}
}
