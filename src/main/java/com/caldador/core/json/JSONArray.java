/*
 * Wraps org.json.JSONArray so that null input and parse failures surface as the app's checked
 * JSONException, and getJSONObject never throws.
 */
package com.caldador.core.json;

/**
 * JSON数组，解析交给平台的 org.json
 */
public class JSONArray extends org.json.JSONArray
{
	public JSONArray(String json) throws JSONException
	{
		super(parse(json));
	}

	private static java.util.List<Object> parse(String json) throws JSONException
	{
		// null input fails here, before org.json sees it.
		if (json == null)
		{
			throw new JSONException("json is null");
		}
		try
		{
			org.json.JSONArray array = new org.json.JSONArray(json);
			java.util.List<Object> list = new java.util.ArrayList<Object>();
			for (int i = 0; i < array.length(); i++)
			{
				// Elements are copied in order with opt, which keeps each parsed value as it is.
				list.add(array.opt(i));
			}
			return list;
		} catch (org.json.JSONException e)
		{
			throw new JSONException(e.getMessage(), e);
		}
	}

	@Override
	public org.json.JSONObject getJSONObject(int index)
	{
		// Returns null instead of throwing when the index is out of range or the element is not an
		// object.
		return optJSONObject(index);
	}
}
