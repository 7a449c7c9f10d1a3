/*
 * Static helpers for common Android chores: colouring part of a text, reading a colour resource,
 * checking for an active network, running work on the UI thread or through a Handler, formatting
 * the current time, closing a dialog quietly, and reading this app's version code. Each method
 * stands alone and keeps no state between calls.
 */
package com.caldador.ccp.yzx.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Android 基础类封装
 * 
 */
public class AndroidUtils {

	/**
	 * 创建SpannableStringBuilder
	 * @param charSequence
	 * @param start
	 * @param end
	 * @param color
	 * @return
	 */
	public static SpannableStringBuilder builderSpannableString(CharSequence charSequence,int start ,int end ,int color){
		// The span covers characters from start up to but not including end, so start 2 and end 5
		// colours characters 2, 3 and 4. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at
		// either edge uncoloured.
		SpannableStringBuilder sb = new SpannableStringBuilder(charSequence);
		sb.setSpan(new ForegroundColorSpan(color),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
	
	/**
	 * 获取颜色值
	 * 
	 * @param context
	 * @param colotId
	 * @return
	 */
	public static int getColor(Context context, int colotId) {
		// A null context fails at once with a RuntimeException carrying a readable message.
		if (context == null) {
			throw new RuntimeException("Context must not null");
		}
		return context.getResources().getColor(colotId);
	}
    /**
     * 判断网络是否有效
     *
     * @param context
     * @return
     */
    public static boolean networkIsAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no ConnectivityManager or no active network. Otherwise the
        // result is the active network's availability flag.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
    /**
     * 在主线程中安全没然操作
     * 
     * @param activity
     * @param runnable
     */
    public static void runOnUiThreadSafety(Activity activity, Runnable runnable) {
        // Both arguments are required, and a null for either one throws a RuntimeException.
        if (activity == null || runnable == null) {
            throw new RuntimeException("Runnable must be not null");
        }
        activity.runOnUiThread(runnable);
    }


    /**
     * 获取当前时间
     * 
     * @param style
     *            yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getCurrentDate(String style) {
        // A new formatter is built on every call, so no formatter instance is shared between
        // threads. It uses the default locale and time zone. An invalid pattern makes
        // SimpleDateFormat throw IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(style);

        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }
    
    /**
     * 系统分线程 操作UI
     * 
     * @param handler
     * @param runnable
     */
    public static void postSafety(Handler handler, Runnable runnable) {
        handler.post(runnable);
    }
    
    /**
     * 不抛异常 关闭dialog
     * 
     * @param dialog
     */
    public static void clossDialog(Dialog dialog) {
        // A null dialog, or one that is not showing, is left alone, so callers may call this more
        // than once.
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public static int getCurrentAppVersionCode(Context context) {
        // Reads the version code of the running package from its PackageInfo, looked up with no
        // extra flags.
        return getCurrentAppPackageInfo(context).versionCode;
    }
    private static PackageInfo getCurrentAppPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The checked NameNotFoundException is printed and then rethrown inside a
            // RuntimeException, so callers need no try block.
            throw new RuntimeException(e);
        }
    }
  

}
