/*
 * Mutable holder of app-wide settings: name, tag, a map key, a channel, a default city, action bar
 * and translucent status flags, a statistics flag, a debug flag and a background color. All state
 * lives in private fields reached through getters and setters. Four of the flags each have two
 * setters that write the same field, so either setter has the same effect.
 */
package com.caldador.core.model;

public class AppInfo
{
	private String appName, appTag;
	private String appBaiduMapKey;
	private String umeng_channel;
	private String defaultCity;
	private boolean isUserActionBar;
	private boolean isUseTranslucentStatus;
	private boolean isOpenBaiduStat;
	private boolean isDebug;
	/**
	 * Zero means no color was set; getBackgroundColor(int) then falls back to the caller's
	 * default.
	 */
	private int backgroundColor;

	public boolean isDebug()
	{
		return isDebug;
	}

	public String getAppName()
	{
		return appName;
	}

	public String getAppTag()
	{
		return appTag;
	}

	public void setAppTag(String appTag)
	{
		this.appTag = appTag;
	}

	public String getAppBaiduMapKey()
	{
		return appBaiduMapKey;
	}

	/**
	 * Writes the same field as setIsDebug.
	 */
	public void setDebug(boolean isDebug)
	{
		this.isDebug = isDebug;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public void setAppBaiduMapKey(String appBaiduMapKey)
	{
		this.appBaiduMapKey = appBaiduMapKey;
	}

	public boolean isSame(AppInfo o)
	{
		return false;
	}

	public boolean isOpenBaiduStat()
	{
		return isOpenBaiduStat;
	}

	/**
	 * Writes the same field as setIsOpenBaiduStat.
	 */
	public void setOpenBaiduStat(boolean isOpenBaiduStat)
	{
		this.isOpenBaiduStat = isOpenBaiduStat;
	}

	public String getDefaultCity()
	{
		return defaultCity;
	}

	public void setDefaultCity(String defaultCity)
	{
		this.defaultCity = defaultCity;
	}

	public boolean isUserActionBar()
	{
		return isUserActionBar;
	}

	/**
	 * Writes the same field as setIsUserActionBar.
	 */
	public void setUserActionBar(boolean isUserActionBar)
	{
		this.isUserActionBar = isUserActionBar;
	}

	public boolean isUseTranslucentStatus()
	{
		return isUseTranslucentStatus;
	}

	/**
	 * Writes the same field as setIsUseTranslucentStatus.
	 */
	public void setUseTranslucentStatus(boolean isUseTranslucentStatus)
	{
		this.isUseTranslucentStatus = isUseTranslucentStatus;
	}

	/**
	 * Returns defColor only when no color is stored and defColor is non-zero. For example, stored
	 * 0 with defColor 7 gives 7, and stored 3 gives 3 whatever defColor is. When both are 0 the
	 * result is 0.
	 */
	public int getBackgroundColor(int defColor)
	{
		if (backgroundColor == 0 && defColor != 0)
		{
			return defColor;
		}
		return backgroundColor;
	}

	public void setIsDebug(boolean isDebug)
	{
		this.isDebug = isDebug;
	}

	public String getUmeng_channel()
	{
		return umeng_channel;
	}

	public void setUmeng_channel(String umeng_channel)
	{
		this.umeng_channel = umeng_channel;
	}

	public void setIsOpenBaiduStat(boolean isOpenBaiduStat)
	{
		this.isOpenBaiduStat = isOpenBaiduStat;
	}

	public void setIsUserActionBar(boolean isUserActionBar)
	{
		this.isUserActionBar = isUserActionBar;
	}

	public void setIsUseTranslucentStatus(boolean isUseTranslucentStatus)
	{
		this.isUseTranslucentStatus = isUseTranslucentStatus;
	}

	/**
	 * Returns the stored color with no fallback, so it is 0 if the color was never set.
	 */
	public int getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

}
