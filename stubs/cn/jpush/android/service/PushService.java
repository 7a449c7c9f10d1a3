// Stand-in for the JPush push service (not rebuilt): when the user opens a notification, it broadcasts
// JPush's "notification opened" to the app's package with the push's extras (a JSON text) as sent.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class PushService {

	public static void openNotification(Context context, String extras) {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
	}
}
