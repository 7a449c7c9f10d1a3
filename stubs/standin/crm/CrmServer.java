// Stand-in for the CRM server (not the real service): a loopback HTTP server answering the paths ServerApi
// calls (and the SNS paths under /Test1/sns/), with its state in memory, loaded from the small seed file
// seed.json beside this class.
package standin.crm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CrmServer {
	/** Prefix of the SNS paths (the app's second host), e.g. on(SNS + "GetSnsList", ...). */
	public static final String SNS = "Test1/sns/";
	public static final int DEFAULT_PORT = 8524;
	private static final String PREFIX = "api/";

	final Map<String, Endpoint> endpoints = new HashMap<>();
	private final CrmState state = CrmState.load();
	private final boolean resultAsString = "1".equals(System.getenv("RESULT_AS_STRING"))
			|| Boolean.getBoolean("standin.crm.resultAsString");
	private final HttpServer http;

	private CrmServer(int port) throws IOException {
		// one line per app area; each area keeps its endpoints in its own class
		AccountEndpoints.register(this);
		RecommendEndpoints.register(this);
		SnsEndpoints.register(this);
		ApprovalEndpoints.register(this);
		CustomerEndpoints.register(this);
		ProfileEndpoints.register(this);
		MessageEndpoints.register(this);
		HomeEndpoints.register(this);
		SettingEndpoints.register(this);
		CallEndpoints.register(this);
		ChannelEndpoints.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
	}

	/** Starts on loopback; port 0 takes a free port. */
	public static CrmServer start(int port) {
		try {
			CrmServer s = new CrmServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("CRM stand-in cannot listen on port " + port, e);
		}
	}

	/** Adds (or replaces) the endpoint of a path such as "Account/LoginValidate"; case and slashes don't matter. */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(normalize(path), endpoint);
	}

	public CrmState getState() {
		return state;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/**
	 * The base URL for ServerApi, with a leading "api/" segment: the app builds BASE_URL + "/Crm/...", and the JDK's
	 * HttpServer answers 400 to a request path starting with "//". The segment is optional on every path.
	 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/" + PREFIX;
	}

	/** The base URL of the SNS paths (the app's second host). */
	public String getSnsBaseUrl() {
		return getBaseUrl() + SNS;
	}

	public void stop() {
		http.stop(0);
	}

	private volatile Request last;

	static String normalize(String path) {
		String p = path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase(Locale.ROOT);
		return p.startsWith(PREFIX) ? p.substring(PREFIX.length()) : p;
	}

	private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
	private volatile long lastDone;

	/** True while a call is being answered or one was answered less than quietMillis ago. */
	public boolean isBusy(long quietMillis) {
		return inFlight.get() > 0 || System.currentTimeMillis() - lastDone < quietMillis;
	}

	private void serve(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			byte[] raw = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			String body = type.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8);
			Request r = new Request(normalize(ex.getRequestURI().getRawPath()), state,
					ex.getRequestURI().getRawQuery(), body);
			r.raw = raw;
			r.contentType = type;
			byte[] out = answer(r).toJson(resultAsString).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} finally {
			ex.close();
			lastDone = System.currentTimeMillis();
			inFlight.decrementAndGet();
		}
	}

	/** The last call received, for a caller that checks what the app sent. */
	public Request lastRequest() {
		return last;
	}

	private Reply answer(Request r) {
		last = r;
		Endpoint e = endpoints.get(r.path);
		if (e == null) {
			System.err.println("CRM stand-in: no endpoint for " + r.path);
			return Reply.fail("接口不存在", Reply.Kind.OBJECT);
		}
		try {
			Object o;
			synchronized (state) {
				o = e.handle(r, state);
			}
			return o instanceof Reply ? (Reply) o : Reply.ok(o);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			return Reply.fail("服务器错误", Reply.Kind.OBJECT);
		}
	}

	public static void main(String[] args) {
		CrmServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println(s.getBaseUrl());
	}
}
