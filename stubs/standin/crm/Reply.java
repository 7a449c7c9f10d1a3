// Stand-in for the CRM server (not the real service): the envelope {code, codeDesc, result, token}.
package standin.crm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {
	/** The kind of empty result a failure carries: the client parses result before it looks at code. */
	public enum Kind { OBJECT, LIST }

	final int code;
	final String codeDesc;
	final JsonElement result;
	String token;

	private Reply(int code, String codeDesc, JsonElement result) {
		this.code = code;
		this.codeDesc = codeDesc;
		this.result = result;
	}

	/** code 1 with result (null becomes {}). */
	public static Reply ok(Object result) {
		return ok(result, "操作成功");
	}

	public static Reply ok(Object result, String codeDesc) {
		JsonElement r = Json.tree(result);
		return new Reply(1, codeDesc, r.isJsonNull() ? new JsonObject() : r);
	}

	/** code 0 with a Chinese message and an empty result of the kind the caller parses. */
	public static Reply fail(String codeDesc, Kind kind) {
		return new Reply(0, codeDesc, kind == Kind.LIST ? new JsonArray() : new JsonObject());
	}

	/** Sends a token in the envelope (the app keeps any non-empty one). */
	public Reply token(String token) {
		this.token = token;
		return this;
	}

	String toJson(boolean resultAsString) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("codeDesc", codeDesc);
		if (resultAsString) o.addProperty("result", result.isJsonPrimitive() ? result.getAsString() : result.toString());
		else o.add("result", result);
		o.addProperty("token", token == null ? "" : token);
		return Json.GSON.toJson(o);
	}
}
