/*
 * Handles the CS address reply: it validates the result, stores the CS addresses and the RTPP list
 * in SdkConfig, and starts the TCP connection. Any invalid reply instead sends CS_UNAVAILABLE to
 * the connection listeners.
 */
package com.lanlevio.service;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lanlevio.config.SdkConfig;
import com.lanlevio.listenerInterface.HttpCallback;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.ConnectionManager;
import com.lanlevio.tcp.TcpConnector;

/**
 * CS 地址应答 {"result":0,"data":{"csaddr":["ip:port"],"rtpp":["ip:port"]}}：保存地址并连接 TCP
 */
class GetCsCallback implements HttpCallback {

	@Override
	public void onSuccess(JSONObject json, Exception exception) {
		JSONObject data = json == null ? null : json.optJSONObject("data");
		JSONArray cs = data == null ? null : data.optJSONArray("csaddr");
		// Fails on a null reply, a missing data object, a missing or empty csaddr array, or a
		// result other than 0 (a missing result counts as -1); cs is null whenever json is null,
		// so json.optInt is never reached with a null json.
		if (cs == null || cs.length() == 0 || json.optInt("result", -1) != 0) {
			ConnectionManager.notifyConnectionFailed(new UcsReason(UcsReason.CS_UNAVAILABLE).setMsg("no cs address"));
			return;
		}
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < cs.length(); i++) {
			list.add(cs.optString(i));
		}
		// Must be stored before connect, because TcpConnector reads the list from SdkConfig.
		SdkConfig.setCsAddressList(list);
		JSONArray rtpp = data.optJSONArray("rtpp");
		// The RTPP servers are kept as JSON array text, or "" when the reply has none.
		SdkConfig.setRtppList(rtpp == null ? "" : rtpp.toString());
		TcpConnector.connect();
	}
}
