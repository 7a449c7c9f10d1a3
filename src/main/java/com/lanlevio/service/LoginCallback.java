/*
 * Hands a request's success result to LoginManager.onLoginResponse, together with the wrapped
 * callback; start and failure notifications stop here.
 */
package com.lanlevio.service;

import com.lanlevio.listenerInterface.HttpCallback;
import org.json.JSONObject;

final class LoginCallback implements HttpCallback {

	private final HttpCallback delegate;

	LoginCallback(HttpCallback delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject backMessage, Exception exception) {
		// The message, the exception and the delegate all go through unchanged.
		LoginManager.onLoginResponse(backMessage, exception, delegate);
	}

	@Override
	public void onFailure(JSONObject backMessage, Exception exception) {
	}

}
