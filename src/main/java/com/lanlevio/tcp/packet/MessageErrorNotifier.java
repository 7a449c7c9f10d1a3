/*
 * Logs a message-send failure, then broadcasts its reason code and text as ACTION_MESSAGE_ERROR
 * through the connection service.
 */
package com.lanlevio.tcp.packet;

import android.content.Context;
import android.content.Intent;

import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.service.ConnectionControllerService;
import com.lanlevio.tools.CustomLog;

/**
 * 消息发送失败时广播错误（extras reason、msg）
 */
public final class MessageErrorNotifier {

	public static final String ACTION_MESSAGE_ERROR = "com.lanlevio.message_error";

	public static void notifyError(UcsReason reason) {
		CustomLog.v("MESSAGE ERROR " + reason.getReason() + " " + reason.getMsg());
		Context context = ConnectionControllerService.getInstance();
		// If no service instance exists, the failure is only written to the log and no receiver
		// hears of it.
		if (context != null) {
			context.sendBroadcast(new Intent(ACTION_MESSAGE_ERROR)
					.putExtra("reason", reason.getReason()).putExtra("msg", reason.getMsg()));
		}
	}
}
