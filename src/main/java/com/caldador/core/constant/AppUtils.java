/*
 * Lazily creates one shared holder for the application context and an AppInfo filled with the
 * package name and the UMENG_CHANNEL manifest meta-data. It also derives the cache and avatar file
 * paths from that context. The static path helpers read the singleton, so getInstance must have
 * run before they are called.
 */
package com.caldador.core.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.caldador.core.model.AppInfo;

import java.io.File;

/**
 * 应用信息：由 AndroidManifest 的 meta-data 读取（UMENG_CHANNEL）
 */
public class AppUtils
{
	private static AppUtils instance;
	private Context context;
	private AppInfo appInfo;

	private AppUtils(Context context)
	{
		// Prefers the application context so the singleton does not keep an Activity alive.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
		appInfo = new AppInfo();
		appInfo.setAppTag(this.context.getPackageName());
		try
		{
			// If the package lookup fails, the exception is swallowed and the channel stays unset.
			ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null)
			{
				appInfo.setUmeng_channel(meta.getString("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e)
		{
		}
	}

	public static AppUtils getInstance(Context context)
	{
		if (instance == null)
		{
			// Only the first caller's context is used; contexts passed later are ignored.
			instance = new AppUtils(context);
		}
		return instance;
	}

	public AppInfo getAppInfo()
	{
		return appInfo;
	}

	/** 图片缓存目录 */
	public static String getAppCacheSDPath()
	{
		// Uses the external cache when it exists and falls back to the internal cache; mkdirs
		// creates the images folder if it is absent.
		File dir = new File(instance.context.getExternalCacheDir() == null ? instance.context.getCacheDir() : instance.context.getExternalCacheDir(), "images");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 头像文件的完整路径 */
	public static String geneAvatorFineName()
	{
		// The avatar file path is fixed in internal files storage, so every call returns the same
		// path.
		return new File(instance.context.getFilesDir(), "avatar.jpg").getAbsolutePath();
	}
}
