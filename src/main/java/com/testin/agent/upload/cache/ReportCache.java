/*
 * Singleton cache that gathers report records in memory, appends them in batches to a Lastsave
 * file and hands full files to an upload task. Past 20 pending records, addRecord queues a
 * CacheFlushTask that joins them with trailing commas, writes them through appendRecord and clears
 * the list only on success. Work runs on a one-thread executor, so flushes and uploads run one at
 * a time in order.
 */
package com.testin.agent.upload.cache;

import com.testin.agent.common.AgentConfig;
import com.testin.agent.common.ExceptionLogger;
import com.testin.agent.model.ReportPacket;
import com.testin.agent.util.AgentUtils;
import com.testin.agent.upload.ApmConfig;
import com.testin.agent.upload.base.AbstractCache;
import com.testin.agent.upload.base.TaskThreadFactory;
import com.testin.agent.upload.base.Uploader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportCache extends AbstractCache {

	List<String> pendingRecords;

	private static ReportCache instance;
	private String cacheFile;
	String cacheDir;

	private ReportCache() {
		pendingRecords = new ArrayList<String>();
		initCache();
	}

	public static ReportCache getInstance() {
		if (instance == null) {
			instance = new ReportCache();
		}
		return instance;
	}

	
	/**
	 * Temporary Tcache_ files are uploaded as stored; other files are wrapped in a "subapm" packet
	 * and left in place when fill fails. Otherwise the file is deleted right after the upload
	 * call.
	 */
	synchronized final void uploadCacheFile(String path) {
		String pack = AgentUtils.readFile(path);
		if (pack != null && pack.length() > 0) {
			if (path.contains("Tcache_")) {
				new Uploader().upload(ApmConfig.apmUploadPath, pack,
						true);
				new File(path).delete();
			} else {
				ReportPacket packet = new ReportPacket(
						"subapm", System.currentTimeMillis());
				if (packet.fill(pack)) {
					new Uploader().upload(ApmConfig.apmUploadPath,
							packet.build(), true);
					new File(path).delete();
				}
			}
		}
	}

	/**
	 * ApmConfig.init must run first: with filesDir still null the directory becomes "null/Testin".
	 * mkdir creates only the last level.
	 */
	private void initCache() {
		cacheDir = ApmConfig.filesDir + "/Testin";
		cacheFile = cacheDir + "/Lastsave";
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		CacheMonitor.getInstance().start();
	}

	synchronized final boolean appendRecord(String pack) {
		File storageFile = getCacheFile();
		try {
			FileWriter writer = new FileWriter(cacheFile, true);
			writer.write(pack);
			writer.close();
		} catch (IOException io) {
			ExceptionLogger.log(io);
			return false;
		}

		// A full cache file is handed over for upload
		if (storageFile.length() >= CacheLimits.maxFileSize) {
			scheduleUpload(storageFile.getAbsolutePath());
		}
		return true;
	}

	private String attachChannelStats(String pack) {
		long timestamp;

		String packAdd = pack;
		try {
			JSONObject json = new JSONObject(pack);
			// A missing or zero tm falls back to the current time; if parsing fails the record is
			// returned unchanged.
			if (!json.has("tm") || 0L == json.getLong("tm"))
				timestamp = System.currentTimeMillis();
			 else
				timestamp = json.getLong("tm");
			json.put("iacs", new JSONArray(AgentConfig.iacsTracker
					.collect(timestamp)));
			json.put("tacs", new JSONArray(AgentConfig.tacsTracker
					.collect(timestamp)));
			packAdd = json.toString();
		} catch (Exception e) {
			ExceptionLogger.log(e);
		}
		return packAdd;

	}

	public synchronized void addRecord(String pack) {
		pack = attachChannelStats(pack);
		pendingRecords.add(pack);
		// Flushing starts at the 21st record; each further add before the queued task runs queues
		// another flush.
		if (pendingRecords.size() > 20) {
			flushRecords();
		}
	}

	public ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors
					.newFixedThreadPool(1);
		}
		return executor;
	}

	public synchronized boolean saveTempCache(String record) {
		boolean saved = true;
		// The name carries the current milliseconds, so two saves in the same millisecond append
		// to one file.
		String tempCacheFile = cacheDir + "/Tcache_" + System.currentTimeMillis();
		try {
			FileWriter writer = new FileWriter(tempCacheFile, true);
			writer.write(record);
			writer.close();
		} catch (IOException io) {
			saved = false;
			ExceptionLogger.log(io);
		}
		return saved;
	}

	public synchronized void flushRecords() {
		Thread task = new TaskThreadFactory()
				.newThread(new CacheFlushTask(this));
		if (getExecutor() != null)
			getExecutor().execute(task);
	}

	public synchronized void scheduleUpload(String path) {
		boolean shouldUpload = false;
		// Uploads only when background or forced reporting is on, and then not off Wi-Fi if
		// Wi-Fi-only is set; for example, forced reporting on cellular with Wi-Fi-only set skips
		// the upload.
		if (AgentConfig.settings.isReportOnBack()
				|| AgentConfig.forceReport) {
			if (!AgentUtils.isWifiConnected()
					&& AgentConfig.settings
							.isReportOnlyWifi()) {
				shouldUpload = false;
			} else {
				shouldUpload = true;
			}
		}
		if (shouldUpload) {
			Thread task = new TaskThreadFactory().newThread(new CacheUploadTask(this, path));
			if (getExecutor() != null)
				getExecutor().execute(task);
		}
	}

	public synchronized File getCacheFile() {
		File f = new File(cacheFile);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException ie) {
				ExceptionLogger.log(ie);
				f = null;
			}
		}
		return f;
	}
}
