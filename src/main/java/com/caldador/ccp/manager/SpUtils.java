package com.caldador.ccp.manager;

import android.content.Context;


public class SpUtils {
	public static void cleanAllSharedPreferences(Context context) {
		SysSpManager.getInstance(context).clear();
	}
	public static void cleanPartSharedPreferences(Context context) {
		String crtName = SysSpManager.getInstance(context)
				.getUserLoginAccount();
		String crtNat = SysSpManager.getInstance(context)
				.getUseNatvieCall();
		
		cleanAllSharedPreferences(context);
		
		SysSpManager.getInstance(context).setUserLoginAccount(crtName);
		SysSpManager.getInstance(context).setUseNatvieCall(crtNat);
	}

}
