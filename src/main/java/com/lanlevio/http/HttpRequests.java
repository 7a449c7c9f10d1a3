package com.lanlevio.http;

import java.io.IOException;

import org.json.JSONException;

import com.lanlevio.listenerInterface.HttpCallback;

public final class HttpRequests {

	
	/**
	 * 
	 *  在后台线程访问接口
	 * @param url 接口
	 * @param callback 回调
	 */
	public static void get(final String url,final HttpCallback callback){
		// Each call starts a new unpooled thread, so concurrent calls run in parallel with no
		// limit.
		new Thread(new GetRequestTask(url, callback)).start();
	}
		

	/**
	 * 
	 * 在后台线程提交请求
	 * 
	 * @param handler api回调
	 * 
	 */
	public static void post(String csUrl,String loginUrl,String accountId,String accountToken,final HttpCallback handler){
		// The task takes the account id and token before the two URLs, unlike this method's
		// parameter order.
		new Thread(new PostRequestTask(accountId, accountToken, csUrl, loginUrl, handler)).start();
	}
	
	/**
	 * 解析返回内容并回调，解析失败时回调异常
	 * 
	 * @param buffer 返回内容
	 * @param callback 回调
	 */
	static void handleResponse(StringBuffer buffer, HttpCallback callback) {
		try {
			// The callback gets exactly one call: the parsed result with a null error, or null
			// with the parse error.
			callback.onResponse(ResponseParser.parse(buffer), null);
		} catch (IOException e) {
			e.printStackTrace();
			callback.onResponse(null, e);
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onResponse(null, e);
		}
	}
	
	
	/**
	 * 异步执行请求route
	 * 
	 * @param url route
	 * @param callback 回调
	 */
	public static void getAsync(String url,HttpCallback callback){
		new Thread(new AsyncGetRequestTask(url, callback)).start();
	}
	
}
