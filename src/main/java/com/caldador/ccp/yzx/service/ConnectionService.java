/*
 * Runs as a sticky background service that starts the SDK's ConnectionControllerService on every
 * command. When credentials are stored and no login is under way, it also asks that service to
 * connect. Results come back through the ConnectionListener callbacks registered in onCreate;
 * these update the static isConnected flag and the per-instance connecting flag, then broadcast.
 * onDestroy unregisters the listener, stops the SDK service and clears isConnected.
 */
package com.caldador.ccp.yzx.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.caldador.ccp.manager.SysSpManager;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.service.ConnectionControllerService;
import com.lanlevio.tcp.ConnectionManager;
import com.lanlevio.tcp.packet.PacketDfineAction;

/**
 * Call客 的 VoIP 连接：用 SysSpManager 保存的 VoIP 帐号（VoipAccountId/Pwd）与子帐号（VoipId/Pwd）
 * 启动并登录 SDK，把结果广播给界面：ACTION_LOGIN_RESPONSE（extras result 0 成功 / 1 失败、reason），
 * 被踢下线时 ACTION_LOGOUT（extra reason）。可重复 startService：已连接或正在连接时不再登录
 */
public class ConnectionService extends Service implements ConnectionListener {

	public static final String ACTION_LOGIN_RESPONSE = "com.lanlevio.tcp_login_client_response";
	public static final String ACTION_LOGOUT = "com.lanlevio.logout";

	/**
	 * Static and public, so other classes can read the login state; it is reset on a failed
	 * connection and in onDestroy.
	 */
	public static boolean isConnected;

	/**
	 * Blocks a second connect request while one is pending; both listener callbacks clear it.
	 */
	private boolean connecting;

	@Override
	public void onCreate() {
		super.onCreate();
		ConnectionManager.addConnectionListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent sdk = new Intent(this, ConnectionControllerService.class);
		SysSpManager sp = SysSpManager.getInstance(this);
		// Both the account id and the sub-account id must be non-empty; the passwords are sent
		// exactly as stored.
		if (!isConnected && !connecting && !TextUtils.isEmpty(sp.getVoipAccountId()) && !TextUtils.isEmpty(sp.getVoipId())) {
			connecting = true;
			sdk.setAction(PacketDfineAction.INTENT_ACTION_CONNECT).putExtra("type", 0)
					.putExtra("sid", sp.getVoipAccountId()).putExtra("sid_pwd", sp.getVoipAccountIdPwd())
					.putExtra("client", sp.getVoipId()).putExtra("client_pwd", sp.getVoipIdPwd());
		}
		// The SDK service is started on every command, and without the connect action above it
		// receives a plain intent.
		startService(sdk);
		// START_STICKY lets the system recreate the service after it is killed, possibly with a
		// null intent, which this method never reads.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		ConnectionManager.removeConnectionListener(this);
		stopService(new Intent(this, ConnectionControllerService.class));
		isConnected = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onConnectionSuccessful() {
		connecting = false;
		isConnected = true;
		sendBroadcast(new Intent(ACTION_LOGIN_RESPONSE).putExtra("result", 0));
	}

	@Override
	public void onConnectionFailed(UcsReason reason) {
		connecting = false;
		isConnected = false;
		// Being kicked produces only ACTION_LOGOUT, not a failed login response.
		if (reason.getReason() == UcsReason.KICKED) {
			sendBroadcast(new Intent(ACTION_LOGOUT).putExtra("reason", reason.getReason()));
		} else {
			// Other failures also carry the SDK's message text under msg.
			sendBroadcast(new Intent(ACTION_LOGIN_RESPONSE).putExtra("result", 1)
					.putExtra("reason", reason.getReason()).putExtra("msg", reason.getMsg()));
		}
	}
}
