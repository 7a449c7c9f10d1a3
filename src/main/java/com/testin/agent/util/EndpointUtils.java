package com.testin.agent.util;

import com.testin.agent.upload.base.CollectorHosts;

public final class EndpointUtils {

	private EndpointUtils() {
	}

	/**
	 * A collector URL for path, with a slot (%s) for the host: Uploader fills it.
	 * The agent's own hosts take https; hosts set by "testin.apm.hosts" (the loopback stand-in) take http.
	 */
	public static String buildUrl(String path) {
		// Checked on every call, so setting the property later changes the scheme.
		return (CollectorHosts.fromSetting() == null ? "https://%s" : "http://%s") + path;
	}
}
