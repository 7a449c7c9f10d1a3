/*
 * Groups shared constants: a phone-number divider, string keys nested under ARG, action names and
 * integer role codes under USER_ROLE. The action names all start with the same com.caldador.crm.
 * prefix. The class holds no state and has no methods, and each value is a compile-time constant.
 */
package com.caldador.crm.util;

public class AppContact {
	public static final String PHONE_NUM_DIVIDER = ";"; 
	
	public static class ARG{
		public final static String ARG_MODEL = "model";
		public final static String ARG_PARAMS = "arg_params";
		public final static String ARG_RESULT = "arg_result";
		
		public final static String ARG_TYPE = "type";
		public final static String ARG_UNREAD_COUNT = "unread_count";
	}
	
	/**
	 * Every ACTION_ constant is this prefix plus a suffix, so ACTION_LOGIN_OUT becomes
	 * com.caldador.crm.login_out, and changing the prefix changes them all.
	 */
	public final static String ACTION_HEAD = "com.caldador.crm.";
	public final static String ACTION_LOGIN_OUT = ACTION_HEAD + "login_out";
	public final static String ACTION_SWITCH_STORE = ACTION_HEAD + "switch_store";
	
	public final static String ACTION_DIALOG_DISMISS = ACTION_HEAD + "dismiss";
	public final static String ACTION_SETTLEMENT_DIALOG_DISMISS = ACTION_HEAD + "jsdismiss";
	
	public final static String ACTION_UPDATE_SNS_LIST = ACTION_HEAD + "update_sns_list";
	public final static String ACTION_NOTIFIY_SNS_LIST = ACTION_HEAD + "notify_sns_list";
	
	public final static String ACTION_UPDATE_MASTER_INDEX = ACTION_HEAD + "update_master_index";
	
	// 更新考勤
	public final static String ACTION_UPDATE_SCHEDULE_INDEX = ACTION_HEAD + "schedule_index";
	
	/** 更新数据 **/
	public final static String ACTION_UPDATE_CALLKE_DATA = ACTION_HEAD + "update_callke";

	/** 更新未读评论和消息 **/
	public final static String ACTION_UPDATE_UNREAD = ACTION_HEAD + "update_unread";
	
	/** 更新首页数据 **/
	public final static String ACTION_UPDATE_HOME_DATA = ACTION_HEAD + "update_home";
	
	public static class USER_ROLE{
		public static final int COMMON = 0;
	}
}
