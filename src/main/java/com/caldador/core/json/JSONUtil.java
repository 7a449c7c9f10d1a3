/*
 * Checks whether a string parses as a JSON object or as a JSON array. It tries to build one and
 * returns false when JSONException is thrown.
 */
package com.caldador.core.json;

public class JSONUtil
{
	public static boolean isJsonObject(String jsonString)
	{
		boolean isJson = false;
		try
		{
			new JSONObject(jsonString);
			isJson = true;
		} catch (JSONException e)
		{
		}
		return isJson;
	}

	public static boolean isJsonArray(String jsonString)
	{
		boolean isJson = false;
		try
		{
			new JSONArray(jsonString);
			isJson = true;
		} catch (JSONException e)
		{
		}
		return isJson;
	}

}
