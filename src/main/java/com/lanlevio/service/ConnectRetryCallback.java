/*
 * Turns a request's start notification into a connection attempt by calling the service's
 * doConnect with the app id, user id and mode fixed at construction.
 */
package com.lanlevio.service;

import com.lanlevio.listenerInterface.HttpCallback;
import org.json.JSONObject;

final class ConnectRetryCallback implements HttpCallback {

	final ConnectionControllerService service;
	private final String appId;
	private final String userId;
	private final int mode;	
	
	ConnectRetryCallback(ConnectionControllerService service, String appId, String userId, int mode) {
		this.service = service;
		this.appId = appId;
		this.userId = userId;
		this.mode = mode;		
	}

	@Override
	public void onStart() {
		// Each onStart call repeats the same connect with the same arguments, since all three are
		// final.
		service.doConnect(appId, userId, mode);
	}

	@Override
	public void onSuccess(JSONObject backMessage, Exception exception) {

	}

	@Override
	public void onFailure(JSONObject backMessage, Exception exception) {

	}
	
}
