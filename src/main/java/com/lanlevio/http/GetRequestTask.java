/*
 * Runnable that performs a plain GET and hands the result to the shared handler: onStart first,
 * then the response body wrapped in a StringBuffer, with no extra query parameters and UTF-8
 * encoding.
 */
package com.lanlevio.http;

import java.io.IOException;

import com.lanlevio.http.request.HttpConnectionRequest;
import com.lanlevio.listenerInterface.HttpCallback;

/**
 * GET 请求，应答交给 HttpRequests.handleResponse；请求失败时回调 onResponse(null, 异常)
 */
class GetRequestTask implements Runnable {

	private final String url;

	private final HttpCallback callback;

	GetRequestTask(String url, HttpCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onStart();
		try {
			HttpRequests.handleResponse(new StringBuffer(HttpConnectionRequest.sendGetRequest(url, null, "UTF-8")), callback);
		} catch (IOException e) {
			// Network failures and any non-200 status both arrive here as IOException, with a null
			// JSON.
			callback.onResponse(null, e);
		}
	}
}
