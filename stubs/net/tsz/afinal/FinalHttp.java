// Replacement for afinal's net.tsz.afinal.FinalHttp (the library is not served): a real HTTP multipart post
// (httpmime) and a file download, each on a worker thread, results handed to the AjaxCallBack on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class FinalHttp {
	private int timeout = 30000;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		new Thread() {
			@Override
			public void run() {
				try {
					MultipartEntityBuilder builder = MultipartEntityBuilder.create();
					for (Map.Entry<String, InputStream> e : params.getStreams().entrySet()) {
						builder.addBinaryBody(e.getKey(), e.getValue(), ContentType.DEFAULT_BINARY,
								params.getFileNames().get(e.getKey()));
					}
					HttpEntity entity = builder.build();
					HttpURLConnection c = open(url);
					c.setDoOutput(true);
					c.setRequestMethod("POST");
					c.setRequestProperty("Content-Type", entity.getContentType().getValue());
					OutputStream os = c.getOutputStream();
					entity.writeTo(os);
					os.close();
					InputStream in = check(c);
					final String text = new String(readAll(in), StandardCharsets.UTF_8);
					deliverSuccess(callBack, text);
				} catch (Exception e) {
					deliverFailure(callBack, e);
				}
			}
		}.start();
	}

	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection c = open(url);
					InputStream in = check(c);
					final long total = c.getContentLengthLong();
					final File file = new File(target);
					if (file.getParentFile() != null)
						file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						final long current = done;
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, current);
							}
						});
					}
					out.close();
					in.close();
					deliverSuccess(callBack, file);
				} catch (Exception e) {
					deliverFailure(callBack, e);
				}
			}
		}.start();
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		return c;
	}

	private static InputStream check(HttpURLConnection c) throws Exception {
		int code = c.getResponseCode();
		if (code / 100 != 2)
			throw new java.io.IOException("HTTP " + code);
		return c.getInputStream();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	private <T> void deliverSuccess(final AjaxCallBack<T> callBack, final T t) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(t);
			}
		});
	}

	private void deliverFailure(final AjaxCallBack<?> callBack, final Exception e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
			}
		});
	}
}
