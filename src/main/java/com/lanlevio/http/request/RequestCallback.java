/*
 * On success, returns the response text and the id of its request.
 */
package com.lanlevio.http.request;

/**
 * RequestThread 的回调
 */
public interface RequestCallback {

	void onSuccess(String result, int requestId);

	void onFailure();
}
