/*
 * Wraps one cache-file path as a Runnable that, when run, asks its ReportCache to upload that
 * file.
 */
package com.testin.agent.upload.cache;

class CacheUploadTask implements Runnable {

	final ReportCache owner;
	final String path;

	CacheUploadTask(ReportCache reportCache, String path) {
		owner = reportCache;
		this.path = path;
	}

	@Override
	public void run() {
		owner.uploadCacheFile(path);
	}
}
