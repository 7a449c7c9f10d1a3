/*
 * Static settings for the upload code: the upload URL built once at class load, a fixed collector
 * host list, and the files directory and network flag captured by init.
 */
package com.testin.agent.upload;

import android.content.Context;

import com.testin.agent.util.AgentUtils;
import com.testin.agent.util.EndpointUtils;
import com.testin.agent.common.ExceptionLogger;
import com.testin.agent.upload.base.CollectorHosts;

public class ApmConfig {
	public static boolean networkReady = false;

	public static String filesDir = null;
	public static final String apmUploadPath = EndpointUtils
			.buildUrl("/cpi/apm.php");
	private static final String[] collectorHosts = {
			"apm1-collector.qtestin.com", "apm-collector.qtestin.com",};
	public static final CollectorHosts collectorHostList = new CollectorHosts(
			collectorHosts);
	
	private static boolean initialized = false;

	/**
	 * The body runs only once; if getFilesDir throws, filesDir stays null and is never retried
	 * because the flag is still set.
	 */
	public static void init(Context applicationContext) {
		if (!initialized) {
			networkReady = AgentUtils.isNetworkAvailable();
			try {
				filesDir = applicationContext.getFilesDir().getAbsolutePath();
			} catch (Exception e) {
				ExceptionLogger.log(e);
			}
			initialized = true;
		}
	}

}
