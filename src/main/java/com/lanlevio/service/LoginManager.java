/*
 * Processes the HTTP login reply. It reports a missing reply as LOGIN_NO_RESPONSE and a non-zero
 * result as LOGIN_REFUSED; on success it saves the user id, ssid and token, stores the parsed
 * token for TCP login and starts the CS address lookup. In every case the optional delegate then
 * receives the same JSON and exception.
 */
package com.lanlevio.service;

import org.json.JSONObject;

import com.lanlevio.config.SdkConfig;
import com.lanlevio.http.HttpTools;
import com.lanlevio.listenerInterface.HttpCallback;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.ConnectionManager;
import com.lanlevio.tcp.TokenInfo;
import com.lanlevio.tcp.TokenParser;
import com.lanlevio.tools.CustomLog;

/**
 * HTTP 登录的应答：成功时保存会话与 token 并获取 CS 地址，失败时通知连接监听
 */
final class LoginManager {

	static void onLoginResponse(JSONObject json, Exception exception, HttpCallback delegate) {
		// An exception or a null JSON both mean no usable reply.
		if (exception != null || json == null) {
			CustomLog.v("LOGIN NO RESPONSE " + exception);
			ConnectionManager.notifyConnectionFailed(new UcsReason(UcsReason.LOGIN_NO_RESPONSE)
					.setMsg(exception == null ? "" : exception.toString()));
		} else if (json.optInt("result", -1) != 0) {
			CustomLog.v("LOGIN REFUSED " + json);
			ConnectionManager.notifyConnectionFailed(new UcsReason(UcsReason.LOGIN_REFUSED).setMsg(json.optString("msg")));
		} else {
			SdkConfig.setUserId(json.optString("uid"));
			// The ssid saved here is sent later in the TCP login packet.
			SdkConfig.setLogin(json.optString("ssid"), json.optString("token"));
			TokenInfo info = new TokenInfo();
			info.setToken(json.optString("token"));
			// The parsed token is what SocketConnection sends as the TCP login token, through
			// getLoginToken.
			ConnectionManager.setLoginInfo(TokenParser.getInstance().parse(info));
			// The CS lookup starts only after a successful login; its reply leads on to the TCP
			// connect.
			HttpTools.getCsAddress(SdkConfig.getServerUrl(), new GetCsCallback());
		}
		if (delegate != null) {
			// The delegate runs after the internal handling, including after failure
			// notifications.
			delegate.onResponse(json, exception);
		}
	}
}
