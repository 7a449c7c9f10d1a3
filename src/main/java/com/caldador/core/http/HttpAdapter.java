/*
 * Turns HTTP responses into model objects. It fetches the response text through the inherited get
 * or post, parses it into a JSONObject, and lets ReflectUtil.copy build a new instance of the
 * caller's model class from it.
 */
package com.caldador.core.http;

import com.caldador.core.json.JSONException;
import com.caldador.core.json.JSONObject;
import com.caldador.core.model.BaseModel;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.ReflectUtil;

import java.io.IOException;
import java.util.List;

public class HttpAdapter<T extends BaseModel> extends BaseHttpUtils
{
	/**
	 * Only t's runtime class is used here. Its fields are never read, and a new object is returned
	 * in its place.
	 */
	public T getObj(String result, T t) throws ReflectException, JSONException
	{
		@SuppressWarnings("unchecked")
		T t2 = (T) ReflectUtil.copy(t.getClass(), new JSONObject(result));
		return t2;
	}
	public T getObject(String url, List<KeyValuePair> params, T t) throws IOException, NetWorkException, ReflectException, JSONException
	{
		String result = getJsonResult(url, params);
		return getObj(result, t);
	}
	public T postObject(String url, List<KeyValuePair> params, T t) throws IOException, NetWorkException, ReflectException, JSONException
	{
		// Logs the request and the raw result before parsing, so the text is still logged when
		// JSON parsing throws.
		CoreUitls.DEBUG("post:" + url + "----params:" + params.toString());
		String result = post(url, params);
		CoreUitls.DEBUG("result:" + result);
		return getObj(result, t);
	}
	public String getJsonResult(String url, List<KeyValuePair> params) throws IOException, NetWorkException
	{
		return get(url, params);
	}
}
