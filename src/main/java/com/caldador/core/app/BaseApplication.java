/*
 * Android Application subclass that installs MultiDex first, then in onCreate stores itself as a
 * static singleton and builds shared helpers (a preferences wrapper, the display metrics and an
 * AppUtils instance) before setting up the analytics agent. Other code reaches these through
 * getInstance, which returns null until onCreate has run.
 */
package com.caldador.core.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.umeng.analytics.MobclickAgent;
import com.caldador.core.constant.AppUtils;
import com.caldador.core.utils.SPUtil;

public class BaseApplication extends Application
{
	private static final String KEY_FIRST = "first_enter";
	private static final String KEY_USER = "user";
	private static BaseApplication app;

	public static BaseApplication getInstance()
	{
		return app;
	}
	private Typeface tf;
	protected SPUtil spUtil;
	protected DisplayMetrics dm;
	protected AppUtils appUtils;

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// MultiDex.install runs in attachBaseContext so that classes in secondary dex files can
		// load before onCreate uses them.
		MultiDex.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		app = this;
		spUtil = new SPUtil(this);
		dm = getResources().getDisplayMetrics();
		appUtils = AppUtils.getInstance(this);
		initUMengSdk();
	}

	protected void initUMengSdk()
	{
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
	}

	public Typeface getTypeFace()
	{
		return tf;
	}

	public void setIsFirst(boolean isFirst)
	{
		getSPUtil().putBoolean(KEY_FIRST, isFirst);
	}

	public boolean getIsFirst()
	{
		// Defaults to true, so a fresh install with no stored flag reads as a first entry until
		// setIsFirst(false) is called.
		return getSPUtil().getSp().getBoolean(KEY_FIRST, true);
	}

	public SPUtil getSPUtil()
	{
		// Rebuilds the wrapper if this is called before onCreate has assigned spUtil.
		if (spUtil == null)
		{
			spUtil = new SPUtil(this);
		}
		return spUtil;
	}

	public DisplayMetrics getDisPlayMetrics()
	{
		return dm;
	}

	public int getScreenWdith()
	{
		// Reads dm, which is set only in onCreate.
		return dm.widthPixels;
	}

	public int getScreenHeight()
	{
		return dm.heightPixels;
	}

	public AppUtils getAppUtils()
	{
		return appUtils;
	}

	public String getApptag()
	{
		return getAppUtils().getAppInfo().getAppTag();
	}

}
