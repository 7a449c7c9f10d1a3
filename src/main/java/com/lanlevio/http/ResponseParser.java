/*
 * Rejects a null or empty response with an IOException; otherwise the text must be a JSON object,
 * or JSONException is thrown.
 */
package com.lanlevio.http;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析接口返回的 JSON
 */
final class ResponseParser {

	static JSONObject parse(StringBuffer buffer) throws IOException, JSONException {
		if (buffer == null || buffer.length() == 0) {
			throw new IOException("empty response");
		}
		return new JSONObject(buffer.toString());
	}
}
