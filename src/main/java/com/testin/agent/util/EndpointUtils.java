package com.testin.agent.util;

public final class EndpointUtils {

	private EndpointUtils() {
	}

	/**
	 * A collector URL for path, with a slot (%s) for the host: Uploader fills it.
	 * The agent's own hosts take https; hosts set by "testin.apm.hosts" (the loopback stand-in) take http.
	 */
	public static String buildUrl(String path) {
		String setting = System.getProperty("testin.apm.hosts");
		return (setting == null || setting.trim().length() == 0 ? "https://%s" : "http://%s") + path;
	}
}
