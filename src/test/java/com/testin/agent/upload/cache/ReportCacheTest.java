/*
 * Robolectric tests of ReportCache. Records added with addRecord are expected to land in the cache
 * file, and once enough have built up, an upload goes to a loopback ApmCollector whose stored
 * posts each test inspects. setUp points ApmConfig at that collector, resets the two report
 * settings, deletes the cache file and clears the posts, so each test starts from nothing. The
 * helpers add padded records and wait for the cache's executor by queueing empty tasks behind its
 * work. They then read the cache file back as a JSON array.
 */
package com.testin.agent.upload.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.common.AgentConfig;
import com.testin.agent.upload.ApmConfig;
import com.testin.agent.util.AgentUtils;
import com.testin.agent.util.EndpointUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.apm.ApmCollector;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportCacheTest {

	// ApmConfig reads the hosts once, so one collector serves every test
	static ApmCollector collector;
	ReportCache cache;

	@Before
	public void setUp() throws Exception {
		if (collector == null) {
			// Port 0 lets the server pick any free port, which port() then reads back for the
			// hosts property.
			collector = new ApmCollector(0);
			System.setProperty("testin.apm.hosts", "127.0.0.1:" + collector.port());
		}
		ApmConfig.init(RuntimeEnvironment.getApplication());
		cache = ReportCache.getInstance();
		AgentConfig.settings.reportOnBack = true;
		AgentConfig.settings.reportOnlyWifi = false;
		// With the file gone and the posts cleared, saved() and posts() count only this test's
		// records.
		cache.getCacheFile().delete();
		collector.posts().clear();
	}

	@Test
	public void recordsAreWrittenToTheCacheFileAndAFullFileIsUploaded() throws Exception {
		// 21 records of 10 pad bytes are flushed to the file but are expected to cause no upload.
		// The second call adds 21 of 500 bytes each, making the file large enough to be uploaded,
		// after which Lastsave in cacheDir must be gone.
		addRecords(21, 10);
		JSONArray saved = saved();
		assertEquals(21, saved.length());
		assertEquals(5, saved.getJSONObject(5).getLong("tm"));
		assertTrue(saved.getJSONObject(5).has("iacs"));
		assertTrue(collector.posts().isEmpty());

		addRecords(21, 500);
		assertEquals(1, collector.posts().size());
		assertTrue(!new File(cache.cacheDir, "Lastsave").exists());
	}

	@Test
	public void uploadSendsThePacketOnlyWhenSettingsAllow() throws Exception {
		// The first batch flushes with reportOnBack off and the second with Wi-Fi required but no
		// Wi-Fi network, so neither uploads and all 42 records stay in the file.
		AgentConfig.settings.reportOnBack = false;
		addRecords(21, 500);
		AgentConfig.settings.reportOnBack = true;
		AgentConfig.settings.reportOnlyWifi = true;
		addRecords(21, 500);
		assertTrue(collector.posts().isEmpty());
		assertEquals(42, saved().length());

		ConnectivityManager cm = RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class);
		// Once a connected Wi-Fi network is reported, the third batch's flush uploads all 63
		// records. Since tm equals each record's position, data[41] having tm 41 shows that order
		// is kept across batches.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		addRecords(21, 500);
		assertEquals(1, collector.posts().size());
		JSONObject packet = new JSONObject(collector.posts().get(0));
		assertEquals("subapm", packet.getString("type"));
		assertEquals(63, packet.getJSONArray("data").length());
		assertEquals(41, packet.getJSONArray("data").getJSONObject(41).getLong("tm"));
		assertTrue(!new File(cache.cacheDir, "Lastsave").exists());
	}

	@Test
	public void aRecordAddedWhileAFlushRunsIsKept() throws Exception {
		// Holding the cache's monitor here lets the flush started by the 21st record run until it
		// blocks. The 22nd record is then added while that flush waits.
		synchronized (cache) {
			for (int i = 0; i < 22; i++) {
				cache.addRecord("{\"tm\":" + i + "}");
				// the 21st starts a flush: let it run up to where it waits for the cache
				while (i == 20 && !flushWaits())
					Thread.sleep(10);
			}
		}
		// Once the monitor is released the flush completes, and this empty task waits behind it.
		// The record added mid-flush must still be in the file.
		cache.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
		assertEquals(22, saved().length());
	}

	@Test
	public void theAgentsOwnCollectorsAreReachedOverHttps() {
		// Without the hosts property, buildUrl uses the agent's default collectors; finally puts
		// the property back for the tests that follow.
		String hosts = System.clearProperty("testin.apm.hosts");
		try {
			assertTrue(EndpointUtils.buildUrl("/cpi/apm.php").startsWith("https://"));
		} finally {
			System.setProperty("testin.apm.hosts", hosts);
		}
	}

	private static boolean flushWaits() {
		// Returns true when some BLOCKED thread has a CacheFlushTask frame on its stack, that is,
		// a flush waiting for a monitor.
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement f : t.getValue())
				if (t.getKey().getState() == Thread.State.BLOCKED && f.getClassName().equals(CacheFlushTask.class.getName()))
					return true;
		return false;
	}

	/** Adds records (tm = 0, 1, ...) with pad bytes each; 21 pending ones are flushed. */
	private void addRecords(int n, int pad) throws Exception {
		// Numbering from the saved count keeps each record's tm equal to its position in the file
		// across calls.
		int first = saved().length();
		// new char[pad] is all NUL characters, each replaced by 'x'; a pad of 0 gives an empty
		// string.
		String padding = new String(new char[pad]).replace('\0', 'x');
		for (int i = 0; i < n; i++)
			cache.addRecord("{\"tm\":" + (first + i) + ",\"p\":\"" + padding + "\"}");
		// the flush, then the upload it may schedule
		cache.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
		cache.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
	}

	private JSONArray saved() throws Exception {
		String s = AgentUtils.readFile(cache.getCacheFile().getPath());
		// The file holds records each followed by a comma. Dropping the final comma and adding
		// brackets forms a JSON array, and an empty string gives [].
		return new JSONArray("[" + s.replaceAll(",$", "") + "]");
	}
}
