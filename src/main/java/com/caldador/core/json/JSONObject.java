/*
 * Wraps org.json.JSONObject so that null input and parse errors become the app's checked
 * JSONException. getString returns a default instead of throwing for a missing key.
 */
package com.caldador.core.json;

/**
 * JSON对象，解析交给平台的 org.json
 */
public class JSONObject extends org.json.JSONObject
{
	public JSONObject(String json) throws JSONException
	{
		super(parse(json));
	}

	private static java.util.Map<String, Object> parse(String json) throws JSONException
	{
		if (json == null)
		{
			throw new JSONException("json is null");
		}
		try
		{
			org.json.JSONObject object = new org.json.JSONObject(json);
			// LinkedHashMap keeps the keys in the order the parsed object's iterator returns them.
			java.util.Map<String, Object> map = new java.util.LinkedHashMap<String, Object>();
			java.util.Iterator<String> keys = object.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				map.put(key, object.opt(key));
			}
			return map;
		} catch (org.json.JSONException e)
		{
			throw new JSONException(e.getMessage(), e);
		}
	}

	@Override
	public String getString(String name)
	{
		// optString gives an empty string for a missing key instead of throwing a JSONException.
		return optString(name);
	}
}
