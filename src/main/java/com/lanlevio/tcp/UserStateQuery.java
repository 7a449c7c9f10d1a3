/*
 * Sends a state query for a user over the connection. When the server's state packet arrives,
 * rebroadcasts its uid and online flag as an ACTION_STATE intent through the running connection
 * service.
 */
package com.lanlevio.tcp;

import android.content.Context;
import android.content.Intent;

import com.lanlevio.service.ConnectionControllerService;

import org.json.JSONObject;

/**
 * 查询用户在线状态；结果以广播 ACTION_STATE 返回（extras uid、online）
 */
public final class UserStateQuery {

	public static final String ACTION_STATE = "com.lanlevio.query_state_response";

	public static void query(int type, String uid) {
		ConnectionManager.send("state", "type", type, "uid", uid);
	}

	static void onState(JSONObject packet) {
		Context context = ConnectionControllerService.getInstance();
		// If the service isn't running, the reply is dropped without a broadcast.
		if (context != null) {
			// A missing key gives "" for uid and false for online.
			context.sendBroadcast(new Intent(ACTION_STATE).putExtra("uid", packet.optString("uid"))
					.putExtra("online", packet.optBoolean("online")));
		}
	}
}
