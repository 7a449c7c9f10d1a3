// Stand-in for the CRM server (not the real service): one call's path and parameters (query and form body).
package standin.crm;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {
	/** The path without slashes at either end, repeated '/' collapsed, lower case, e.g. "account/loginvalidate". */
	public final String path;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final CrmState state;
	/** The body as sent and its Content-Type (multipart bodies are not parsed as a form). */
	byte[] raw = new byte[0];
	String contentType = "";

	Request(String path, CrmState state, String... forms) {
		this.path = path;
		this.state = state;
		for (String form : forms) {
			if (form == null || form.isEmpty()) continue;
			for (String pair : form.split("&")) {
				if (pair.isEmpty()) continue;
				int eq = pair.indexOf('=');
				String k = decode(eq < 0 ? pair : pair.substring(0, eq));
				params.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	/** The first value sent for k, "" when not sent. */
	public String param(String k) {
		return params.getOrDefault(k, "");
	}

	/** The value of k, def when not sent or empty. */
	public String param(String k, String def) {
		String v = param(k);
		return v.isEmpty() ? def : v;
	}

	public int intParam(String k, int def) {
		try {
			return Integer.parseInt(param(k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean has(String k) {
		return params.containsKey(k);
	}

	public Map<String, String> params() {
		return Collections.unmodifiableMap(params);
	}

	/** The page asked for: pageIndex (or the SNS "page"), 1-based, default 1; pageSize default 10. */
	public <T> List<T> page(List<T> all) {
		int size = Math.max(1, intParam("pageSize", 10));
		int index = Math.max(1, intParam("pageIndex", intParam("page", 1)));
		long from = (long) (index - 1) * size;
		if (from >= all.size()) return Collections.emptyList();
		return all.subList((int) from, (int) Math.min(all.size(), from + size));
	}

	/** The calling user: by the token sent, else by userId; null when neither is known. */
	public JsonObject user() {
		JsonObject u = state.userByToken(param("token"));
		return u != null ? u : state.user(param("userId"));
	}
}
