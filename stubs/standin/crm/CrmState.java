// Stand-in for the CRM server (not the real service): its whole state, in memory, loaded from seed.json.
package standin.crm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Tables are lists of JSON records (field names as the app's models have them). A table comes from the
 * seed.json array of its name, else from &lt;name&gt;.json beside it (an array), else starts empty.
 * The server handles one call at a time while holding this object's lock.
 */
public final class CrmState {
	private final JsonObject seed;
	private final Map<String, List<JsonObject>> tables = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();

	CrmState(JsonObject seed) {
		this.seed = seed;
	}

	static CrmState load() {
		JsonElement seed = read("seed.json");
		return new CrmState(seed == null ? new JsonObject() : seed.getAsJsonObject());
	}

	/** A seed file from the class path (stubs/standin/crm is a resource root), else from the source folder. */
	private static JsonElement read(String name) {
		try (InputStream in = CrmState.class.getResourceAsStream(name)) {
			if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			java.nio.file.Path p = Paths.get("stubs/standin/crm", name);
			return Files.exists(p) ? JsonParser.parseString(Files.readString(p)) : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The live, mutable list of records of a table. */
	public synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, n -> {
			JsonElement a = seed.has(n) ? seed.get(n) : read(n + ".json");
			List<JsonObject> list = new ArrayList<>();
			if (a != null) a.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
			return list;
		});
	}

	/** The first record of table whose key equals value, or null. */
	public JsonObject find(String table, String key, String value) {
		for (JsonObject o : table(table)) {
			if (Json.str(o, key).equals(value)) return o;
		}
		return null;
	}

	/** {companyId, companyName, voipAccountID, voipAccountToken (the company's VoIP account)}. */
	public JsonObject company() {
		return seed.has("company") ? seed.getAsJsonObject("company") : new JsonObject();
	}

	/** Store records {storeId, storeName, companyId}. */
	public JsonObject store(String storeId) {
		return find("stores", "storeId", storeId);
	}

	/** User records: the UserModel keys (userId, userLoginName, userName, userStoreId, voipUserID, voipUserPwd, userRoles) plus pwd. */
	public JsonObject user(String userId) {
		return find("users", "userId", userId);
	}

	public JsonObject userByLogin(String loginName) {
		return find("users", "userLoginName", loginName);
	}

	public synchronized JsonObject userByToken(String token) {
		String id = tokens.get(token);
		return id == null ? null : user(id);
	}

	/** A fresh token for the user; the old ones stay valid. */
	public synchronized String newToken(String userId) {
		String t = newId();
		tokens.put(t, userId);
		return t;
	}

	public void setPassword(String userId, String pwd) {
		user(userId).addProperty("pwd", pwd);
	}

	public static String newId() {
		return UUID.randomUUID().toString();
	}

	/** Now as the app's date texts have it: yyyy-MM-dd HH:mm:ss. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
