/*
 * Helpers that wipe the shared SysSpManager preference file, either entirely or keeping two
 * entries.
 */
package com.caldador.ccp.manager;

import android.content.Context;


public class SpUtils {
	public static void cleanAllSharedPreferences(Context context) {
		SysSpManager.getInstance(context).clear();
	}
	/**
	 * Reads the login account and native-call flag before the wipe and writes them back after, so
	 * an unset account returns as "" and an unset flag as "0".
	 */
	public static void cleanPartSharedPreferences(Context context) {
		String loginAccount = SysSpManager.getInstance(context)
				.getUserLoginAccount();
		String useNativeCall = SysSpManager.getInstance(context)
				.getUseNatvieCall();
		
		cleanAllSharedPreferences(context);
		
		SysSpManager.getInstance(context).setUserLoginAccount(loginAccount);
		SysSpManager.getInstance(context).setUseNatvieCall(useNativeCall);
	}

}
