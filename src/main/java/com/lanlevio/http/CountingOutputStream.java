package com.lanlevio.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 统计写出的字节并通知监听
 */
final class CountingOutputStream extends FilterOutputStream {

	/**
	 * May be null; bytes are still counted but nobody is told.
	 */
	private final ProgressListener listener;

	/**
	 * The total grows across calls: write(b, 0, 100) followed by write(x) reports 100 and then
	 * 101.
	 */
	private long written;

	CountingOutputStream(OutputStream out, ProgressListener listener) {
		super(out);
		this.listener = listener;
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		count(1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Overriding this form passes whole buffers through; FilterOutputStream's default would
		// split them into single-byte writes.
		out.write(b, off, len);
		count(len);
	}

	private void count(int n) {
		written += n;
		if (listener != null) {
			listener.onProgress(written);
		}
	}
}
