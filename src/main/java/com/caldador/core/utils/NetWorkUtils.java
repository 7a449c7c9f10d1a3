/*
 * Checks connectivity through the BaseApplication singleton, so it can only run once that
 * application instance exists.
 */
package com.caldador.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caldador.core.app.BaseApplication;

/**
 * 网络状态
 */
public class NetWorkUtils
{
	public static boolean isNetworkConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as disconnected.
		return info != null && info.isConnected();
	}
}
