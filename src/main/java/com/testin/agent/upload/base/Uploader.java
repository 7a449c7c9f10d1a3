package com.testin.agent.upload.base;

import com.testin.agent.common.ExceptionLogger;
import com.testin.agent.upload.ApmConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Uploader {

	/**
	 * Posts body (JSON) to url, whose host slot (%s) is filled with the current
	 * collector host. With failover, the other hosts are tried in turn on failure.
	 */
	public boolean upload(String url, String body, boolean failover) {
		CollectorHosts hosts = ApmConfig.collectorHostList;
		int tries = failover ? hosts.size() : 1;
		for (int i = 0; i < tries; i++) {
			if (post(String.format(url, hosts.current()), body))
				return true;
			hosts.next();
		}
		return false;
	}

	private boolean post(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			ExceptionLogger.log(e);
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
