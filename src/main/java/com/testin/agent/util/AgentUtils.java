/*
 * Answers network questions and reads files for the agent. The network checks fetch the
 * Application by reflection on ActivityThread, ask its ConnectivityManager for the active network,
 * and answer false whenever a step yields null. readFile returns the whole file as UTF-8 text, or
 * null on an I/O error.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.common.ExceptionLogger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public final class AgentUtils {

	private AgentUtils() {
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected() {
		NetworkInfo info = activeNetwork();
		// A connected mobile network gives false here, though isNetworkAvailable gives true.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The file's text, or null when it can't be read. */
	public static String readFile(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			// Decoding once at the end, rather than per 4096-byte chunk, keeps multibyte
			// characters that straddle chunk boundaries intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			ExceptionLogger.log(e);
			return null;
		}
	}

	private static NetworkInfo activeNetwork() {
		Context context = appContext();
		if (context == null)
			return null;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** The agent is given no context here: take the process's Application. */
	private static Context appContext() {
		try {
			// currentApplication is static, so invoke gets null as its target. A null result is
			// handled by activeNetwork's context check.
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			ExceptionLogger.log(e);
			return null;
		}
	}
}
