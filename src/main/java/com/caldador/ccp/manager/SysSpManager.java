/*
 * Preference store for the xjx_ccp.xml file, keeping user identity, VoIP credentials, the mobile
 * number, a native-call flag and daily or earlier task counters as key/value pairs. Each setter
 * opens a fresh editor and commits at once, and each getter reads through getSp with a fixed
 * default, so the next read sees the value with no caching here. Callers reach it through
 * getInstance.
 */
package com.caldador.ccp.manager;

import android.content.Context;

public class SysSpManager extends BaseSpManager {
	/**
	 * Used as a preference key, not a value: the entry stored under the key "-1" reads as "-1"
	 * when absent.
	 */
	public static final String REMOVE_ITEM_POSITION = "-1";
	private static SysSpManager instance;
	private static final String FileName = "xjx_ccp.xml";
	public static final String UserId = "user_id";
	public static final String UserCusName = "user_cus_name";
	public static final String VoipId = "VoipId";
	public static final String VoipIdPwd = "VoipIdPwd";
	public static final String VoipAccountId = "VoipAccountId";
	public static final String VoipAccountIdPwd = "VoipAccountIdPwd";
	public static final String Mobile = "mobile";
	public static final String UserLoginAccount = "login_account";
	public static final String UseNatvieCall = "useNativeCall";
	public static final String TodayCalled = "today_called";
	public static final String TodayUnFinishTask = "today_unfinish_task";
	public static final String TodayFinishTask = "today_finish_task";
	public static final String TodayFollowTask = "today_follow_task";
	public static final String FormerFollowTask = "former_follow_task";
	public static final String FormerFinishTask = "former_finish_task";
	public static final String FormerUnfinishTask = "former_unfinish_task";
	
	/**
	 * Task and call counters are ints that read back as 0 until first set; commit writes to disk
	 * synchronously before returning.
	 */
	public void setTodayCalled(int value) {
		getEdit().putInt(TodayCalled, value).commit();
	}

	public int getTodayCalled() {
		return getSp().getInt(TodayCalled, 0);
	}
	
	public void setTodayUnFinishTask(int value) {
		getEdit().putInt(TodayUnFinishTask, value).commit();
	}

	public int getTodayUnFinishTask() {
		return getSp().getInt(TodayUnFinishTask, 0);
	}
	public void setTodayFinishTask(int value) {
		getEdit().putInt(TodayFinishTask, value).commit();
	}

	public int getTodayFinishTask() {
		return getSp().getInt(TodayFinishTask, 0);
	}
	public void setTodayFollowTask(int value) {
		getEdit().putInt(TodayFollowTask, value).commit();
	}

	public int getTodayFollowTask() {
		return getSp().getInt(TodayFollowTask, 0);
	}
	public void setFormerFollowTask(int value) {
		getEdit().putInt(FormerFollowTask, value).commit();
	}

	public int getFormerFollowTask() {
		return getSp().getInt(FormerFollowTask, 0);
	}
	public void setFormerFinishTask(int value) {
		getEdit().putInt(FormerFinishTask, value).commit();
	}

	public int getFormerFinishTask() {
		return getSp().getInt(FormerFinishTask, 0);
	}
	public void setFormerUnfinishTask(int value) {
		getEdit().putInt(FormerUnfinishTask, value).commit();
	}

	public int getFormerUnfinishTask() {
		return getSp().getInt(FormerUnfinishTask, 0);
	}

	/**
	 * The cached object is replaced whenever its stored context is not the caller's application
	 * context; since the new object keeps the context as passed, calling with an Activity creates
	 * a fresh object every time, while calling with the application context reuses one.
	 */
	public static SysSpManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if ((instance == null) || (instance.context != appContext))
			instance = new SysSpManager(context);
		return instance;
	}

	/**
	 * Removes every key in the file, including login account and native-call flag; SpUtils
	 * restores those two when a partial wipe is wanted.
	 */
	public void clear() {
		getEdit().clear().commit();
	}

	public SysSpManager(Context context) {
		super(context);
	}

	@Override
	protected String getSpFileName() {
		return FileName;
	}

	public void setRemoveItemPosition(String value) {
		getEdit().putString(REMOVE_ITEM_POSITION, value).commit();
	}

	public String getRemoveItemPosition() {
		return getSp().getString(REMOVE_ITEM_POSITION, "-1");
	}

	public void setUserId(String value) {
		getEdit().putString(UserId, value).commit();
	}

	public String getUserId() {
		// An unset user id reads as the string "-1", an unset name as "-".
		return getSp().getString(UserId, "-1");
	}

	public void setUserCusName(String value) {
		getEdit().putString(UserCusName, value).commit();
	}

	public String getUserCusName() {
		return getSp().getString(UserCusName, "-");
	}

	public void setVoipId(String value) {
		getEdit().putString(VoipId, value).commit();
	}

	public String getVoipId() {
		// VoIP ids, passwords and the mobile number read as empty strings when unset.
		return getSp().getString(VoipId, "");
	}

	public void setVoipIdPwd(String value) {
		getEdit().putString(VoipIdPwd, value).commit();
	}

	public String getVoipIdPwd() {
		return getSp().getString(VoipIdPwd, "");
	}

	public void setVoipAccountId(String value) {
		getEdit().putString(VoipAccountId, value).commit();
	}

	public String getVoipAccountId() {
		return getSp().getString(VoipAccountId, "");
	}

	public void setVoipAccountIdPwd(String value) {
		getEdit().putString(VoipAccountIdPwd, value).commit();
	}

	public String getVoipAccountIdPwd() {
		return getSp().getString(VoipAccountIdPwd, "");
	}

	public void setMobile(String value) {
		getEdit().putString(Mobile, value).commit();
	}

	public String getMobile() {
		return getSp().getString(Mobile, "");
	}

	public void setUserLoginAccount(String value) {
		getEdit().putString(UserLoginAccount, value).commit();
	}

	public String getUserLoginAccount() {
		return getSp().getString(UserLoginAccount, "");
	}

	/**
	 * Stored as a string; absent means "0".
	 */
	public String getUseNatvieCall() {
		return getSp().getString(UseNatvieCall, "0");
	}

	public void setUseNatvieCall(String value) {
		getEdit().putString(UseNatvieCall, value).commit();
	}

}
