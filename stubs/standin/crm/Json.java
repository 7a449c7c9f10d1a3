// Stand-in for the CRM server (not the real service): JSON helpers for stored records.
package standin.crm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class Json {
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private Json() {}

	/** Any value (JsonElement, Map, List, String, number, bean) as a JSON tree; null becomes JSON null. */
	public static JsonElement tree(Object o) {
		if (o == null) return JsonNull.INSTANCE;
		if (o instanceof JsonElement) return (JsonElement) o;
		return GSON.toJsonTree(o);
	}

	/** A new object with the given keys of rec (a key rec lacks becomes ""), e.g. a model out of a stored record. */
	public static JsonObject pick(JsonObject rec, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			JsonElement v = rec.get(k);
			o.add(k, v == null || v.isJsonNull() ? tree("") : v.deepCopy());
		}
		return o;
	}

	/** rec[key] as a string, "" when absent or null. */
	public static String str(JsonObject rec, String key) {
		JsonElement v = rec.get(key);
		return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}
}
