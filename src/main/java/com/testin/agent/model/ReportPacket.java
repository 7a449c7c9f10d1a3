package com.testin.agent.model;

import com.testin.agent.common.ExceptionLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A packet of cached records: {"type":..., "tm":..., "data":[records]}. */
public class ReportPacket {

	private final String type;
	private final long time;
	private JSONArray data;

	public ReportPacket(String type, long time) {
		this.type = type;
		this.time = time;
	}

	/** Takes records as the cache file holds them: JSON objects, each followed by a comma. */
	public boolean fill(String records) {
		String joined = records.trim();
		if (joined.endsWith(","))
			joined = joined.substring(0, joined.length() - 1);
		try {
			data = new JSONArray("[" + joined + "]");
		} catch (JSONException e) {
			ExceptionLogger.log(e);
			return false;
		}
		return data.length() > 0;
	}

	public String build() {
		JSONObject packet = new JSONObject();
		try {
			packet.put("type", type);
			packet.put("tm", time);
			packet.put("data", data);
		} catch (JSONException e) {
			ExceptionLogger.log(e);
		}
		return packet.toString();
	}
}
