/*
 * Tries the CS addresses saved in SdkConfig one at a time on a new thread until one socket opens
 * and its login packet is sent. If every address fails, or the list is empty, listeners get
 * TCP_DISCONNECTED; whether TCP login succeeds is reported later by the reader thread.
 */
package com.lanlevio.tcp;

import com.lanlevio.config.SdkConfig;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tools.CustomLog;

import java.io.IOException;
import java.util.List;

/**
 * 依次连接 CS 地址列表中的服务器（"ip:port"），直到一个连上
 */
public final class TcpConnector {

	public static void connect() {
		// The list is read on the caller's thread when connect is called, not when the thread
		// runs.
		final List<String> addresses = SdkConfig.getCsAddressList();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String address : addresses) {
					// The split is at the last colon: "host:5060" gives host "host" and port 5060;
					// with no colon, substring(0, -1) throws and the next address is tried.
					int colon = address.lastIndexOf(':');
					try {
						SocketConnection.open(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
						// Stops at the first address whose socket opens and whose login packet is
						// written.
						return;
					} catch (IOException | RuntimeException e) {
						CustomLog.v("TCP CONNECT " + address + " " + e);
					}
				}
				ConnectionManager.notifyConnectionFailed(new UcsReason(UcsReason.TCP_DISCONNECTED).setMsg("no cs server reachable"));
			}
		}, "lanlevio-tcp-connect").start();
	}
}
