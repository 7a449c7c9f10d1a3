/*
 * One TCP connection to a CS server that exchanges newline-separated JSON packets. open replaces
 * the current connection, sends the login packet and starts a reader thread; the reader dispatches
 * login, kick and state packets. Sends go through one writer thread. The static current connection
 * and each connection's reader field decide which connection and thread are still live, so an old
 * connection that was closed never reports a loss.
 */
package com.lanlevio.tcp;

import com.lanlevio.config.SdkConfig;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tools.CustomLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与 CS 服务器的 TCP 连接：每行一个 JSON 包（op 为包类型）
 */
final class SocketConnection {

	private static final int CONNECT_TIMEOUT = 10 * 1000;

	/** 发包不在调用者（常为主线程）上做 */
	private static final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "lanlevio-tcp-writer");
		t.setDaemon(true);
		return t;
	});

	private static volatile SocketConnection current;

	private final Socket socket;

	private final BufferedReader in;

	private final Writer out;

	/** 当前的读线程；关闭后为 null，旧的读线程据此退出 */
	private volatile ReaderThread reader;

	/**
	 * Set only when the server answers the login packet with result 0; sendPacket refuses to send
	 * until then.
	 */
	private volatile boolean loggedIn;

	private SocketConnection(Socket socket) throws IOException {
		this.socket = socket;
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
	}

	/** 关闭旧连接，连接并发送登录包；应答由读线程处理 */
	static synchronized void open(String host, int port) throws IOException {
		closeCurrent();
		Socket socket = new Socket();
		SocketConnection connection;
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			connection = new SocketConnection(socket);
		} catch (IOException e) {
			// A failed connect or stream setup closes the socket before the error is rethrown.
			socket.close();
			throw e;
		}
		ReaderThread thread = new ReaderThread(connection);
		// reader is set before current and before the login write, so a close during that write
		// also clears the reader.
		connection.reader = thread;
		current = connection;
		try {
			connection.write(new JSONObject().put("op", "login").put("ssid", SdkConfig.getSsid())
					.put("token", ConnectionManager.getLoginToken()));
		} catch (JSONException | IOException e) {
			// The reader thread is never started here, and close clears current again.
			connection.close();
			throw new IOException(e);
		}
		// The thread starts only after the login packet has gone out, so its first expected line
		// is the login reply.
		thread.start();
	}

	/**
	 * Runs the read loop of connection for thread until the stream ends, a read fails or the
	 * thread no longer owns the connection.
	 */
	static void runReader(SocketConnection connection, ReaderThread thread) {
		try {
			String line;
			while (connection.reader == thread && (line = connection.in.readLine()) != null) {
				// Checked again after readLine returns, because close may have run while the read
				// was blocked.
				if (connection.reader == thread) {
					connection.handle(new JSONObject(line));
				}
			}
		} catch (IOException e) {
			CustomLog.v("TCP READ " + e);
		} catch (JSONException e) {
			CustomLog.v("TCP PACKET " + e);
		}
		// Only a loss that no close caused is reported: after a kick, close clears reader, the
		// blocked readLine fails, and this check stops a second failure notice.
		if (connection.reader == thread) {
			connection.close();
			ConnectionManager.notifyConnectionFailed(new UcsReason(UcsReason.TCP_DISCONNECTED).setMsg("connection lost"));
		}
	}

	private void handle(JSONObject packet) {
		String op = packet.optString("op");
		// Packets with any other op are ignored.
		if (op.equals("login")) {
			if (packet.optInt("result", -1) == 0) {
				loggedIn = true;
				CustomLog.v("TCP LOGIN OK");
				ConnectionManager.notifyConnected();
			} else {
				close();
				ConnectionManager.notifyConnectionFailed(new UcsReason(UcsReason.LOGIN_REFUSED).setMsg("tcp login refused"));
			}
		} else if (op.equals("kick")) {
			close();
			// Clearing ssid and token stops a later TCP login from reusing the session.
			SdkConfig.logout();
			ConnectionManager.notifyConnectionFailed(new UcsReason(UcsReason.KICKED).setMsg("logged in elsewhere"));
		} else if (op.equals("state")) {
			UserStateQuery.onState(packet);
		}
	}

	private void write(JSONObject packet) throws IOException {
		// Locking on the writer keeps the login write and queued writes from mixing inside one
		// line.
		synchronized (out) {
			out.write(packet.toString());
			out.write('\n');
			out.flush();
		}
	}

	private void close() {
		// Clearing reader first makes the reader thread exit without reporting a lost connection.
		reader = null;
		loggedIn = false;
		// current is cleared only if it is still this connection, so closing an old connection
		// leaves a newer one in place.
		if (current == this) {
			current = null;
		}
		try {
			socket.close();
		} catch (IOException e) {
			CustomLog.v("TCP CLOSE " + e);
		}
	}

	static void closeCurrent() {
		SocketConnection connection = current;
		if (connection != null) {
			connection.close();
		}
	}

	static boolean isLoggedIn() {
		SocketConnection connection = current;
		return connection != null && connection.loggedIn;
	}

	static boolean sendPacket(final JSONObject packet) {
		final SocketConnection connection = current;
		// The connection is read once, so the queued write targets the connection that passed this
		// check.
		if (connection == null || !connection.loggedIn) {
			return false;
		}
		writer.execute(() -> {
			try {
				connection.write(packet);
			} catch (IOException e) {
				// A write failure is only logged; the caller has already been told true.
				CustomLog.v("TCP WRITE " + e);
			}
		});
		return true;
	}
}
