/*
 * Thin wrapper over a private SharedPreferences file named after the package.
 */
package com.caldador.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装
 */
public class SPUtil
{
	private SharedPreferences sp;

	public SPUtil(Context context)
	{
		sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public SharedPreferences getSp()
	{
		return sp;
	}

	public void putBoolean(String key, boolean value)
	{
		// commit writes synchronously on the calling thread, and its success flag is discarded.
		sp.edit().putBoolean(key, value).commit();
	}

	public void putString(String key, String value)
	{
		sp.edit().putString(key, value).commit();
	}
}
