/*
 * Subclasses PopWinUtils without adding behavior, so everything it offers is inherited.
 */
package com.caldador.crm.util;

public class ShareManager extends PopWinUtils {
	@SuppressWarnings("unused")
	private static final String TAG = "ShareManager";
}
