/*
 * Static hub between the SDK and its users: it keeps the connection listeners, the token used for
 * TCP login, and sends packets through the current SocketConnection. Failure notices come from the
 * HTTP, CS and TCP stages; success comes only from the TCP login reply. Every notification runs on
 * the calling thread.
 */
package com.lanlevio.tcp;

import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.UcsReason;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 连接监听、TCP 登录信息与发包
 */
public final class ConnectionManager {

	/**
	 * Copy-on-write lets listeners be added or removed while a notify loop runs; each loop
	 * iterates over a snapshot.
	 */
	private static final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();

	private static volatile TokenInfo loginInfo;

	public static void addConnectionListener(ConnectionListener listener) {
		// The contains check keeps one listener from being registered twice.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeConnectionListener(ConnectionListener listener) {
		listeners.remove(listener);
	}

	public static List<ConnectionListener> getConnectionListeners() {
		// Returns the live list, not a copy.
		return listeners;
	}

	public static void setLoginInfo(TokenInfo info) {
		loginInfo = info;
	}

	static String getLoginToken() {
		TokenInfo info = loginInfo;
		// Returns "" when no login info is set or its token is null.
		return info == null || info.getToken() == null ? "" : info.getToken();
	}

	public static void notifyConnectionFailed(UcsReason reason) {
		for (ConnectionListener listener : listeners) {
			listener.onConnectionFailed(reason);
		}
	}

	static void notifyConnected() {
		for (ConnectionListener listener : listeners) {
			listener.onConnectionSuccessful();
		}
	}

	/** TCP 已登录 */
	public static boolean isConnected() {
		return SocketConnection.isLoggedIn();
	}

	/**
	 * 在后台发一个包：op 及成对的键、值（值为 null 的键不发）
	 *
	 * @return 未登录时 false
	 */
	public static boolean send(String op, Object... keyValues) {
		Map<String, Object> packet = new HashMap<String, Object>();
		packet.put("op", op);
		// Arguments are read as key/value pairs: ("to","u1","msg",null,"x") puts "to", skips "msg"
		// because its value is null, and drops the unpaired "x"; a key that is not a String throws
		// ClassCastException.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			if (keyValues[i + 1] != null) {
				packet.put((String) keyValues[i], keyValues[i + 1]);
			}
		}
		// True means only that the packet was queued on the writer thread; false means there is no
		// logged-in connection.
		return SocketConnection.sendPacket(new JSONObject(packet));
	}

	public static void disconnect() {
		SocketConnection.closeCurrent();
	}
}
