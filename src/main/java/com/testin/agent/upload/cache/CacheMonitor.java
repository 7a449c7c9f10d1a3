/*
 * Runs one job on a single daemon thread, created lazily as a shared instance under the class
 * lock. Each run first flushes ReportCache's pending records, then lists files in its cache
 * directory whose names begin with Tcache_ and schedules each of them for upload. start only
 * creates the timer once.
 */
package com.testin.agent.upload.cache;

import com.testin.agent.upload.base.TaskThreadFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Every minute: flushes pending records and hands leftover Tcache_ files over for upload. */
final class CacheMonitor implements Runnable {

	private static final long PERIOD_SECONDS = 60;
	private static CacheMonitor instance;
	private ScheduledExecutorService timer;

	static synchronized CacheMonitor getInstance() {
		if (instance == null)
			instance = new CacheMonitor();
		return instance;
	}

	synchronized void start() {
		if (timer != null)
			return;
		timer = Executors.newSingleThreadScheduledExecutor(new TaskThreadFactory());
		// With a fixed delay, the first run comes 60 s after start and each later run 60 s after
		// the previous one ends, so runs never overlap.
		timer.scheduleWithFixedDelay(this, PERIOD_SECONDS, PERIOD_SECONDS,
				TimeUnit.SECONDS);
	}

	@Override
	public void run() {
		ReportCache cache = ReportCache.getInstance();
		cache.flushRecords();
		File[] left = new File(cache.cacheDir).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith("Tcache_");
			}
		});
		// listFiles gives null when the directory is missing or can't be read, and then nothing is
		// scheduled.
		if (left != null)
			for (File f : left)
				cache.scheduleUpload(f.getAbsolutePath());
	}
}
