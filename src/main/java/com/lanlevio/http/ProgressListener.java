package com.lanlevio.http;

/**
 * 上传进度
 */
public interface ProgressListener {

	/** written：已写出的字节数 */
	void onProgress(long written);
}
