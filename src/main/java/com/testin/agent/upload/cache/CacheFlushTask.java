package com.testin.agent.upload.cache;

import java.util.ArrayList;

/**
 * Appends all pending records of the owner to its cache file in a single write.
 */
class CacheFlushTask implements Runnable {

	final ReportCache owner;

	CacheFlushTask(ReportCache reportCache) {
		owner = reportCache;
	}

	@Override
	public void run() {
		// addRecord waits while the pending records are written and dropped
		synchronized (owner) {
			StringBuilder buffer = new StringBuilder();
			int totalRecordCount = owner.pendingRecords.size();
			for (int x = 0; x < totalRecordCount; x++)
				buffer.append(owner.pendingRecords.get(x) + ",");

			// Pending records are only dropped once they were written
			if (owner.appendRecord(buffer.toString()))
				owner.pendingRecords = new ArrayList<String>();
		}
	}
}
