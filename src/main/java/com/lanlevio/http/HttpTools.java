/*
 * Builds request URLs from SdkConfig and hands them to HttpRequests: login uses get with a token
 * URL, and the CS lookup uses getAsync.
 */
package com.lanlevio.http;

import com.lanlevio.config.SdkConfig;
import com.lanlevio.listenerInterface.HttpCallback;

/**
 * token 登录与获取 CS 地址（后台线程）
 */
public final class HttpTools {

	public static void login(String token, HttpCallback callback) {
		HttpRequests.get(SdkConfig.getLoginUrl(token), callback);
	}

	public static void getCsAddress(String serverUrl, HttpCallback callback) {
		// The server URL comes from the caller rather than SdkConfig, so the caller decides which
		// server is asked.
		HttpRequests.getAsync(serverUrl + SdkConfig.CS_PATH, callback);
	}
}
