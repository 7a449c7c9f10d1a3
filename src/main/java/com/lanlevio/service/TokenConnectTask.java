/*
 * Runs a token login while holding the service's loginLock, so two runs never overlap. A non-empty
 * token is parsed and stored in ConnectionManager. A token that differs from the saved one starts
 * a fresh HTTP login. The saved token instead leads to fetching CS addresses, logging in again
 * after a long gap, or a direct TCP connect. A null or empty token is reported to every connection
 * listener as failure 300203.
 */
package com.lanlevio.service;

import android.content.Context;
import com.lanlevio.config.SdkConfig;
import com.lanlevio.http.HttpTools;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.ConnectionManager;
import com.lanlevio.tcp.TcpConnector;
import com.lanlevio.tcp.TokenParser;
import com.lanlevio.tools.CustomLog;

final class TokenConnectTask implements Runnable {

	final ConnectionControllerService service;
	private final String token;
	private final String userId;
	private final String userName;

	TokenConnectTask(ConnectionControllerService connectionControllerService, String token, String userId, String userName) {
		this.service = connectionControllerService;
		this.token = token;
		this.userId = userId;
		this.userName = userName;
	}

	@Override
	final public void run() {
		synchronized (service.loginLock) {
			if (token != null && token.length() > 0) {
				final com.lanlevio.tcp.TokenInfo vo = new com.lanlevio.tcp.TokenInfo();

				// User ID and name are saved only as a pair; if either is null or empty, both are
				// cleared.
				if (userId != null && userId.length() > 0 && userName != null && userName.length() > 0) {
					SdkConfig.setUserId(userId);// 保存用户ID
					SdkConfig.setUserName(userName);// 保存用户名
				} else {
					SdkConfig.setUserId("");
					SdkConfig.setUserName("");
				}

				vo.setToken(token);

				ConnectionManager.setLoginInfo(TokenParser.getInstance().parse(vo));

				// Elapsed milliseconds since the last login, divided by 82800; the re-login branch
				// below needs 1000 of these units, i.e. 82,800,000 ms.
				final long hour = (System.currentTimeMillis() - SdkConfig.getLoginTime()) / (82800);

				if (!vo.getToken().equals(SdkConfig.getToken())) {

					CustomLog.v("TOKEN USER LOGIN ... ");
					// A changed token sets IS_REPORT_INFO in the private preferences before the
					// HTTP login starts.
					service.getSharedPreferences("yunzhixun_preference", Context.MODE_PRIVATE).edit()
							.putBoolean("IS_REPORT_INFO", true).commit();

					HttpTools.login(token, new LoginCallback(null));
				} else {
					// An empty CS address list is refilled first, even when the login is old
					// enough for the timeout branch.
					if (SdkConfig.getCsAddressList().size() <= 0) {

						CustomLog.v("TOKEN GET CS ... ");
						HttpTools.getCsAddress(SdkConfig.getServerUrl(), new GetCsCallback());
					} else if (hour >= 1000) {
						CustomLog.v("TOKEN TIMEOUT LOGIN ... ");
						HttpTools.login(SdkConfig.getToken(), new LoginCallback(null));
					} else {
						CustomLog.v("TOKEN TCP CONNECT ... ");
						TcpConnector.connect();
					}
				}
			} else {
				for (ConnectionListener connectionListener : ConnectionManager.getConnectionListeners()) {
					connectionListener.onConnectionFailed(
							new UcsReason().setReason(300203).setMsg("token can not be empty"));
				}
			}
		}
	}

}
