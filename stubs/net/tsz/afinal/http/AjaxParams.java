// Replacement for afinal's net.tsz.afinal.http.AjaxParams (the library is not served): the named file
// streams of a multipart post.
package net.tsz.afinal.http;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	final Map<String, InputStream> streams = new LinkedHashMap<String, InputStream>();
	final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	public void put(String key, InputStream stream, String fileName) {
		streams.put(key, stream);
		fileNames.put(key, fileName);
	}

	/** For FinalHttp. */
	public Map<String, InputStream> getStreams() {
		return streams;
	}

	public Map<String, String> getFileNames() {
		return fileNames;
	}
}
