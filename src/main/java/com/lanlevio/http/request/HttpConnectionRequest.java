/*
 * Static helpers that send GET, url-encoded form POST and multipart POST requests over
 * HttpURLConnection. Each request path goes through open for timeouts and read for the result, so
 * all three share the same rules: a non-200 status raises an IOException, the body is decoded as
 * UTF-8, and the connection is disconnected afterwards.
 */
package com.lanlevio.http.request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import com.lanlevio.http.ProgressMultipartEntity;

/**
 * HttpURLConnection 上的 GET、表单 POST 与附件（multipart）POST；返回应答正文，非 200 时抛出 IOException
 */
@SuppressWarnings("deprecation")
public final class HttpConnectionRequest {

	private static final int CONNECT_TIMEOUT = 10 * 1000;

	private static final int READ_TIMEOUT = 30 * 1000;

	public static String sendGetRequest(String url, Map<String, String> params, String encoding) throws IOException {
		String query = params == null ? "" : buildQueryString(params, encoding);
		String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		return read(open(full, CONNECT_TIMEOUT, READ_TIMEOUT));
	}

	public static String sendPostData(String url, byte[] body, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection connection = open(url, connectTimeout, readTimeout);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
		} finally {
			// The output stream is closed before the status is read, so the request body is
			// complete when the response is requested.
			out.close();
		}
		return read(connection);
	}

	public static String sendPostRequest(String url, Map<String, String> params, Map<String, File> files,
			String encoding, int connectTimeout, int readTimeout) throws IOException {
		// A null listener means the multipart upload reports no progress.
		ProgressMultipartEntity entity = new ProgressMultipartEntity(null);
		for (Map.Entry<String, String> e : params.entrySet()) {
			entity.addPart(e.getKey(), new StringBody(e.getValue(), Charset.forName(encoding)));
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			entity.addPart(e.getKey(), new FileBody(e.getValue()));
		}
		HttpURLConnection connection = open(url, connectTimeout, readTimeout);
		connection.setDoOutput(true);
		// The entity's content type carries the multipart boundary, so the header must come from
		// the entity for the server to split the parts.
		connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
		OutputStream out = connection.getOutputStream();
		try {
			entity.writeTo(out);
		} finally {
			out.close();
		}
		return read(connection);
	}

	public static String buildQueryString(Map<String, String> params, String encoding) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Keys and values are both URL-encoded (a space becomes '+'), and a null value is sent
			// as an empty string, giving for example "k=".
			sb.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), encoding));
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
		// openConnection does not connect yet; the request goes out on getOutputStream or
		// getResponseCode.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		return connection;
	}

	private static String read(HttpURLConnection connection) throws IOException {
		try {
			int code = connection.getResponseCode();
			// Only 200 is accepted; 201, 204 and redirects that are not followed all raise "HTTP
			// <code>".
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream, so the loop stops there; with a 4096-byte buffer
			// it never returns 0.
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return body.toString("UTF-8");
		} finally {
			// disconnect runs in finally, so the connection is released even when the status check
			// throws.
			connection.disconnect();
		}
	}
}
