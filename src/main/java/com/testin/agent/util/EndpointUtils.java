package com.testin.agent.util;

public final class EndpointUtils {

	private EndpointUtils() {
	}

	/** A collector URL for path, with a slot (%s) for the host: Uploader fills it. */
	public static String buildUrl(String path) {
		return "http://%s" + path;
	}
}
