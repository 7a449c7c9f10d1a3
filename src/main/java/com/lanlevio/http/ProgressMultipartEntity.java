/*
 * Multipart request body whose writeTo wraps the destination stream in a CountingOutputStream
 * bound to the given listener, so every byte the parent class writes passes through that counting
 * stream.
 */
package com.lanlevio.http;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 
 * 自定义附件实体
 */
@SuppressWarnings("deprecation")
public final class ProgressMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;
	
	/**
	 * 
	 * @param listener 写出数据时通知的监听
	 */
	public ProgressMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}
}
