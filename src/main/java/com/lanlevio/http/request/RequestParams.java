/*
 * Holds two mutable maps, one of text fields and one of files. The getters return the live maps,
 * so callers fill them directly, and a repeated key replaces the earlier value.
 */
package com.lanlevio.http.request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数与附件
 */
public class RequestParams {

	private final Map<String, String> params = new HashMap<String, String>();

	private final Map<String, File> fileParams = new HashMap<String, File>();

	public Map<String, String> getParams() {
		return params;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
