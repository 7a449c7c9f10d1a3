/*
 * Turns call forwarding on or off. It first saves the flag as CALL_FORWARD in the
 * yunzhixun_preference file, then sends a forward packet carrying the new state. The saved flag is
 * written even when the packet can't be sent.
 */
package com.lanlevio.tools;

import android.content.Context;

import com.lanlevio.tcp.ConnectionManager;

/**
 * 呼转：不在线时服务器把来电转到手机。开关保存在本地，并通知服务器
 */
public final class CallForwardManager {

	private static final CallForwardManager instance = new CallForwardManager();

	public static CallForwardManager getInstance() {
		return instance;
	}

	public void enable(Context context) {
		set(context, true);
	}

	public void disable(Context context) {
		set(context, false);
	}

	private void set(Context context, boolean on) {
		// commit writes synchronously, so the calling thread waits for the disk write.
		context.getSharedPreferences("yunzhixun_preference", Context.MODE_PRIVATE).edit()
				.putBoolean("CALL_FORWARD", on).commit();
		// A false return is only logged, and nothing here resends the state later.
		if (!ConnectionManager.send("forward", "on", on)) {
			CustomLog.v("CALL FORWARD NOT SENT: not connected");
		}
	}
}
