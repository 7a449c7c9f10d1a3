/*
 * Process-wide static store for the server address, account credentials, the HTTP login session,
 * the CS and RTPP address lists and the log switch. Every field is volatile, so a value set on one
 * thread (the login reply, the CS reply) is seen by later reads on others, such as the TCP connect
 * and writer threads. The login URL depends on the connect type, and TCP login reads the ssid that
 * setLogin saved, so setConnectType and setLogin come before the steps that use them.
 */
package com.lanlevio.config;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SDK 的设置与登录状态
 */
public final class SdkConfig {

	/** 服务器地址的设置（Java 系统属性），本机运行与测试时指向替身服务器 */
	public static final String SERVER_URL_PROPERTY = "lanlevio.serverUrl";

	/**
	 * Used only when setServerAddress has not been called and the system property is not set.
	 */
	private static final String DEFAULT_SERVER_URL = "http://voip.example:8090";

	public static final String CS_PATH = "/getcsaddr";

	private static final String PREFERENCES = "yunzhixun_preference";

	/** connect(token, host, port) 指定的服务器 */
	private static volatile String serverUrl;

	/** 0 帐号登录，1 token 登录 */
	private static volatile int connectType;

	private static volatile String accountId = "", accountToken = "", clientId = "", clientPwd = "";

	private static volatile String userId = "", userName = "";

	private static volatile String token = "", ssid = "";

	private static volatile long loginTime;

	private static volatile List<String> csAddressList = Collections.emptyList();

	private static volatile String rtppList = "";

	private static volatile boolean logEnabled = true;

	public static String getServerUrl() {
		// Precedence: the address from setServerAddress, then the system property, then the
		// built-in default.
		return serverUrl != null ? serverUrl : System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
	}

	public static void setServerAddress(String host, String port) {
		serverUrl = "http://" + host + ":" + port;
	}

	/** 帐号登录时为登录地址，token 登录时带上已保存的 token */
	public static String getLoginUrl() {
		// Type 0 returns the bare /login address for the account form POST; any other value
		// appends the token saved by setLogin.
		return connectType == 0 ? getServerUrl() + "/login" : getLoginUrl(token);
	}

	public static String getLoginUrl(String loginToken) {
		try {
			// The token is URL-encoded so characters such as '+', '&' or '=' do not break the
			// query; UTF-8 is always supported by Java, so the catch is not expected to run.
			return getServerUrl() + "/login?token=" + URLEncoder.encode(loginToken, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getCsUrl() {
		return getServerUrl() + CS_PATH;
	}

	public static String getUploadUrl() {
		return getServerUrl() + "/upload";
	}

	public static void setConnectType(int type) {
		connectType = type;
	}

	public static int getLoginType() {
		return connectType;
	}

	public static void setAccount(String sid, String sidToken, String client, String pwd) {
		// Null arguments are stored as "", so these four getters never return null after this
		// call.
		accountId = sid == null ? "" : sid;
		accountToken = sidToken == null ? "" : sidToken;
		clientId = client == null ? "" : client;
		clientPwd = pwd == null ? "" : pwd;
	}

	public static String getAccountId() {
		return accountId;
	}

	public static String getAccountToken() {
		return accountToken;
	}

	public static String getClientId() {
		return clientId;
	}

	public static String getClientPwd() {
		return clientPwd;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	/** 保存 HTTP 登录的结果 */
	public static void setLogin(String loginSsid, String loginToken) {
		ssid = loginSsid;
		token = loginToken;
		// The login time is stamped when the session is saved; logout resets it to 0.
		loginTime = System.currentTimeMillis();
	}

	/** 被踢下线后不再自动重连 */
	public static void logout() {
		ssid = "";
		token = "";
		loginTime = 0;
	}

	public static String getSsid() {
		return ssid;
	}

	public static String getToken() {
		return token;
	}

	public static long getLoginTime() {
		return loginTime;
	}

	public static List<String> getCsAddressList() {
		return csAddressList;
	}

	public static void setCsAddressList(List<String> list) {
		// The list is copied and then wrapped, so later changes to the caller's list have no
		// effect and readers cannot modify the stored one.
		csAddressList = Collections.unmodifiableList(new ArrayList<String>(list));
	}

	/** RTPP 中转服务器列表（JSON 数组），未取得时为 "" */
	public static String getRtppList() {
		return rtppList;
	}

	public static void setRtppList(String list) {
		rtppList = list == null ? "" : list;
	}

	/** 是否在通话中 */
	public static void setCallState(Context context, boolean inCall) {
		// commit writes the flag synchronously, so it blocks the calling thread until it is
		// stored.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("CALL_STATE", inCall).commit();
	}

	/** 日志开关广播所带的 tag：本应用的包名 */
	public static String getLogTag(Context context) {
		return context.getPackageName();
	}

	public static boolean isLogEnabled() {
		return logEnabled;
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}
}
