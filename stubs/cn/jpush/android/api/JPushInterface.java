package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (a push service is not rebuilt): it keeps the alias and tags the
 * app registers and the resumed/paused state, and delivers no pushes.
 */
public class JPushInterface {

	private static String alias;
	private static Set<String> tags;

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
