// Stand-in for the VoIP/IM server that com.lanlevio talks to (not the real service), on loopback only.
// HTTP: POST /login (account sid, token, client, pwd) or GET /login?token=…; GET /getcsaddr (TCP and relay
// addresses); POST /upload (files of file messages). TCP: one JSON object per line; ops login, kick, msg
// (kept in getMessages), state (online or not); others are accepted and ignored. UDP: echo, for the relay
// probing of PingTestTask.
// Run: java standin.voip.VoipServer [sid token client pwd], then point -Dlanlevio.serverUrl at the printed URL.
package standin.voip;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VoipServer {

	private final String sid;
	private final String sidToken;
	/** client id -> password */
	private final Map<String, String> clients = new ConcurrentHashMap<>();
	/** login token -> client id */
	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** session id of an HTTP login -> client id */
	private final Map<String, String> ssids = new ConcurrentHashMap<>();
	private final Map<String, Session> online = new ConcurrentHashMap<>();
	private final List<String> messages = new CopyOnWriteArrayList<>();
	private final HttpServer http;
	private final ServerSocket tcp;
	private final DatagramSocket udp;

	private VoipServer(String sid, String sidToken) throws IOException {
		this.sid = sid;
		this.sidToken = sidToken;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/login", this::login);
		http.createContext("/getcsaddr", this::csAddresses);
		http.createContext("/upload", this::upload);
		tcp = new ServerSocket(0, 50, loopback);
		udp = new DatagramSocket(0, loopback);
	}

	/** Starts on free loopback ports, for the account sid with its token. */
	public static VoipServer start(String sid, String sidToken) {
		try {
			VoipServer s = new VoipServer(sid, sidToken);
			s.http.start();
			daemon(s::acceptLoop);
			daemon(s::echoLoop);
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("VoIP stand-in cannot listen", e);
		}
	}

	public VoipServer addClient(String id, String pwd) {
		clients.put(id, pwd);
		return this;
	}

	public String getServerUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** whether the client holds a logged-in TCP connection */
	public boolean isOnline(String client) {
		return online.containsKey(client);
	}

	/** messages received, as "from>to:text-or-url" */
	public List<String> getMessages() {
		return messages;
	}

	/** Logs the client off from the server side (as when the account logs in elsewhere). */
	public void kick(String client) {
		Session s = online.remove(client);
		if (s != null) {
			s.kick();
		}
	}

	public void stop() {
		http.stop(0);
		close(tcp);
		udp.close();
		for (Session s : online.values()) {
			close(s.socket);
		}
	}

	private void login(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String client;
		String token;
		if ("POST".equals(ex.getRequestMethod())) {
			String c = p.get("client");
			boolean ok = sid.equals(p.get("sid")) && sidToken.equals(p.get("token"))
					&& c != null && p.get("pwd") != null && p.get("pwd").equals(clients.get(c));
			client = ok ? c : null;
			token = UUID.randomUUID().toString();
		} else {
			token = p.getOrDefault("token", "");
			client = tokens.get(token);
		}
		JsonObject r = new JsonObject();
		if (client == null) {
			r.addProperty("result", 1);
			r.addProperty("msg", "帐号或密码错误");
		} else {
			String ssid = UUID.randomUUID().toString();
			tokens.put(token, client);
			ssids.put(ssid, client);
			r.addProperty("result", 0);
			r.addProperty("uid", client);
			r.addProperty("ssid", ssid);
			r.addProperty("token", token);
		}
		reply(ex, r);
	}

	private void csAddresses(HttpExchange ex) throws IOException {
		JsonArray cs = new JsonArray();
		cs.add("127.0.0.1:" + tcp.getLocalPort());
		JsonArray rtpp = new JsonArray();
		rtpp.add("127.0.0.1:" + udp.getLocalPort());
		JsonObject data = new JsonObject();
		data.add("csaddr", cs);
		data.add("rtpp", rtpp);
		JsonObject r = new JsonObject();
		r.addProperty("result", 0);
		r.add("data", data);
		reply(ex, r);
	}

	private void upload(HttpExchange ex) throws IOException {
		long size = ex.getRequestBody().readAllBytes().length;
		JsonObject r = new JsonObject();
		r.addProperty("result", size > 0 ? 0 : 1);
		r.addProperty("url", getServerUrl() + "/files/" + UUID.randomUUID());
		reply(ex, r);
	}

	private void acceptLoop() {
		try {
			while (true) {
				Socket s = tcp.accept();
				daemon(() -> new Session(s).run());
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	private void echoLoop() {
		byte[] buf = new byte[1500];
		try {
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				udp.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	/** one TCP connection */
	private final class Session {
		final Socket socket;
		private Writer out;
		private String client;

		Session(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				String line;
				while ((line = in.readLine()) != null) {
					handle(JsonParser.parseString(line).getAsJsonObject());
				}
			} catch (IOException | RuntimeException e) {
				// connection ends
			} finally {
				if (client != null) {
					online.remove(client, this);
				}
				close(socket);
			}
		}

		private void handle(JsonObject p) throws IOException {
			String op = p.has("op") ? p.get("op").getAsString() : "";
			JsonObject r = new JsonObject();
			r.addProperty("op", op);
			if (op.equals("login")) {
				String c = ssids.get(str(p, "ssid"));
				boolean ok = c != null && c.equals(tokens.get(str(p, "token")));
				if (ok) {
					client = c;
					Session old = online.put(c, this);
					if (old != null) {
						old.kick();
					}
				}
				r.addProperty("result", ok ? 0 : 1);
				send(r);
				if (!ok) {
					close(socket);
				}
			} else if (client == null) {
				close(socket);
			} else if (op.equals("msg")) {
				messages.add(client + ">" + str(p, "to") + ":" + (p.has("url") ? str(p, "url") : str(p, "text")));
			} else if (op.equals("state")) {
				r.addProperty("uid", str(p, "uid"));
				r.addProperty("online", online.containsKey(str(p, "uid")));
				send(r);
			}
		}

		void kick() {
			JsonObject r = new JsonObject();
			r.addProperty("op", "kick");
			try {
				send(r);
			} catch (IOException e) {
				// already gone
			}
			close(socket);
		}

		private synchronized void send(JsonObject packet) throws IOException {
			out.write(packet.toString() + "\n");
			out.flush();
		}
	}

	private static String str(JsonObject p, String key) {
		return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : "";
	}

	/** query parameters and, for a form POST, the body's */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<>();
		for (String part : ((q == null ? "" : q) + "&" + body).split("&")) {
			int i = part.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(part.substring(0, i), "UTF-8"), URLDecoder.decode(part.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static void reply(HttpExchange ex, JsonObject json) throws IOException {
		byte[] b = json.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "voip-standin");
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// nothing to do
		}
	}

	public static void main(String[] args) {
		String[] a = args.length >= 4 ? args : new String[] { "sid", "token", "client", "pwd" };
		VoipServer s = start(a[0], a[1]).addClient(a[2], a[3]);
		System.out.println(s.getServerUrl());
	}
}
