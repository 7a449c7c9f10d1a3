/*
 * Sends one blocking HTTP request with HttpURLConnection and returns the whole response body as a
 * string. For GET, ParamsUtil encodes the parameters into the URL query; for POST, they are
 * written as the request body.
 */
package com.caldador.core.http;

import com.caldador.core.utils.CoreUitls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpRequester
{
	/**
	 * Twenty thousand milliseconds, applied only as the connect timeout.
	 */
	public static final int TIME_OUT = 20 * 1000;

	/** 是否支持 压缩传 */
	protected boolean GZIP_ENABLED = true;

	protected String stringRequest(String url, List<KeyValuePair> params, String method)
			throws IOException
	{
		// The method is compared case-insensitively. A method other than GET or POST sends no
		// parameters at all.
		if (method.equalsIgnoreCase(HTTP.GET))
		{
			url = generateURL(url, params);
		}
		CoreUitls.DEBUG(method + "-request-url:" + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			conn.setRequestMethod(method);
			if (GZIP_ENABLED)
			{
			}
			conn.setConnectTimeout(TIME_OUT);
			if (method.equalsIgnoreCase(HTTP.POST))
			{
				conn.setDoOutput(true);
				String paramsStr = ParamsUtil.generateParams(params);
				OutputStream os = conn.getOutputStream();
				// getBytes with no argument encodes using the platform default charset.
				os.write(paramsStr.getBytes());
				os.close();
				CoreUitls.DEBUG(method + "-request-params:" + paramsStr);
			}
			InputStreamReader isr = new InputStreamReader(conn.getInputStream());
			BufferedReader br = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer();
			String line = null;
			while (true)
			{
				// readLine drops line terminators, so a multi-line body comes back joined into one
				// line.
				line = br.readLine();
				if (line == null)
				{
					break;
				}
				else
				{
					sb.append(line);
				}
			}
			br.close();
			return sb.toString();
		}
		finally
		{
			// Disconnects in finally so the connection is released even when writing or reading
			// throws; the exception still propagates.
			conn.disconnect();
		}
	}

	/** 拼接GET请求的URL */
	private String generateURL(String url, List<KeyValuePair> params) throws UnsupportedEncodingException
	{
		String paramsStr = ParamsUtil.generateParams(params);
		// Always inserts "?" before the generated string, so the url must not already carry a
		// query.
		return url + "?" + paramsStr;
	}

	public String stringRequest(String url, List<KeyValuePair> params) throws IOException
	{
		return stringRequest(url, params, HTTP.GET);
	}

}
