/*
 * Wraps the inherited string request with a connectivity check. Both get and post throw
 * NetWorkException at once when no network is connected. Otherwise each delegates to
 * stringRequest, and post also logs the URL and passes the POST method.
 */
package com.caldador.core.http;

import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.NetWorkUtils;

import java.io.IOException;
import java.util.List;

public class BaseHttpUtils extends HttpRequester
{
	public String get(String url, List<KeyValuePair> params) throws IOException, NetWorkException
	{
		if (!NetWorkUtils.isNetworkConnected())
		{
			throw new NetWorkException();
		}
		return stringRequest(url, params);
	}

	public String post(String url, List<KeyValuePair> params) throws IOException, NetWorkException
	{
		if (!NetWorkUtils.isNetworkConnected())
		{
			throw new NetWorkException();
		}
		CoreUitls.DEBUG("post:" + url);
		return stringRequest(url, params, HTTP.POST);
	}
}
