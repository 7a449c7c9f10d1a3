package com.caldador.ccp.manager;

import android.content.Context;


public class SpUtils {
	public static void cleanAllSharedPreferences(Context paramContext) {
		SysSpManager.getInstance(paramContext).clear();
	}
	public static void cleanPartSharedPreferences(Context paramContext) {
		String crtName = SysSpManager.getInstance(paramContext)
				.getUserLoginAccount();
		String crtNat = SysSpManager.getInstance(paramContext)
				.getUseNatvieCall();
		
		cleanAllSharedPreferences(paramContext);
		
		SysSpManager.getInstance(paramContext).setUserLoginAccount(crtName);
		SysSpManager.getInstance(paramContext).setUseNatvieCall(crtNat);
	}

}
