/*
 * Only forwards url and callback to GetRequestTask; it adds no behaviour.
 */
package com.lanlevio.http;

import com.lanlevio.listenerInterface.HttpCallback;

/**
 * HttpRequests.getAsync 的请求：与 GetRequestTask 相同
 */
final class AsyncGetRequestTask extends GetRequestTask {

	AsyncGetRequestTask(String url, HttpCallback callback) {
		super(url, callback);
	}
}
