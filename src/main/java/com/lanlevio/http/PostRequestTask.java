/*
 * Runnable for account login: it sends the account and client credentials as a UTF-8 url-encoded
 * form POST to the login URL, then passes the body to HttpRequests.handleResponse. Transport
 * errors and non-200 statuses go to onResponse with a null JSON.
 */
package com.lanlevio.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.lanlevio.config.SdkConfig;
import com.lanlevio.http.request.HttpConnectionRequest;
import com.lanlevio.listenerInterface.HttpCallback;

/**
 * 帐号登录：把帐号与子帐号（client）提交到登录地址。CS 地址在登录成功后另行获取
 */
final class PostRequestTask implements Runnable {

	private final String accountId;

	private final String accountToken;

	private final String loginUrl;

	private final HttpCallback callback;

	PostRequestTask(String accountId, String accountToken, String csUrl, String loginUrl, HttpCallback callback) {
		this.accountId = accountId;
		this.accountToken = accountToken;
		this.loginUrl = loginUrl;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onStart();
		// The LinkedHashMap keeps the body fields in insertion order, for example
		// "sid=a&token=b&client=c&pwd=d".
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("sid", accountId);
		form.put("token", accountToken);
		// Client id and password are read from SdkConfig when the task runs, not when it is built.
		form.put("client", SdkConfig.getClientId());
		form.put("pwd", SdkConfig.getClientPwd());
		try {
			byte[] body = HttpConnectionRequest.buildQueryString(form, "UTF-8").getBytes("UTF-8");
			// Timeouts are 10 seconds to connect and 30 seconds to read.
			HttpRequests.handleResponse(new StringBuffer(HttpConnectionRequest.sendPostData(loginUrl, body, 10 * 1000, 30 * 1000)), callback);
		} catch (IOException e) {
			callback.onResponse(null, e);
		}
	}
}
