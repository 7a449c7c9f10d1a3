/*
 * Builds a query string from name/value pairs, for example key1=value1&key2=value2. Each name and
 * value is encoded through defEncode.
 */
package com.caldador.core.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ParamsUtil
{
	/**
	 * 示例 list 包含 key1，value1 key2，value2 生成paramString = key1=value1&key2=value2
	 * */
	public static String generateParams(List<KeyValuePair> list) throws UnsupportedEncodingException
	{
		String param = null;
		StringBuffer params = new StringBuffer("");
		// A null or empty list gives an empty string, never null.
		if (list != null && list.size() > 0)
		{
			for (int i = 0, len = list.size(); i < len; i++)
			{
				KeyValuePair kv = list.get(i);
				param = defEncode(kv.getName()) + "=" + defEncode(kv.getValue());
				// Only the pairs after the first get a leading ampersand, so the result never
				// starts or ends with one.
				if (i > 0)
				{
					params.append("&" + param);
				}
				else
				{
					params.append(param);
				}
			}
		}
		return params.toString();
	}
	/** 用使用UTF-8编码 */
	public static String defEncode(String val) throws UnsupportedEncodingException
	{
		// A null or empty input encodes to an empty string, so a pair with an empty value comes
		// out as name=.
		if (!TextUtils.isEmpty(val))
		{
			return URLEncoder.encode(val, HTTP.UTF_8);
		}
		return "";
	}
}
