package com.testin.agent.upload.cache;

final class CacheLimits {

	/** Size at which the cache file is uploaded. */
	static long maxFileSize = 10 * 1024;

	private CacheLimits() {
	}
}
