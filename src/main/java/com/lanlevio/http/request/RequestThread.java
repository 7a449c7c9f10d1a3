/*
 * Performs one HTTP request on its own thread: POST sends multipart data when file params exist
 * and a UTF-8 form body otherwise, GET sends the sorted params, and the raw response string goes
 * to the callback together with the request id.
 */
package com.lanlevio.http.request;

import java.util.Map;

final class RequestThread extends Thread {

	/**
	 *  是否是post方式
	 */
	private final boolean isPost;

	private final int requestId;

	private final RequestCallback callback;

	private final String url;

	final HttpManager manager;

	private final RequestParams params;

	/**
	 * 
	 *  构造方法
	 *
	 * @param manager
	 * @param params 参数
	 * @param requestId 接口id
	 * @param url 接口地址
	 * @param isPost 是否post方式提交参数
	 * @param callback 回调
	 */
	RequestThread(HttpManager manager, RequestParams params, int requestId,
			String url, boolean isPost, RequestCallback callback) {
		this.manager = manager;
		this.params = params;
		this.requestId = requestId;
		this.url = url;
		this.isPost = isPost;
		this.callback = callback;
	}


	@Override
	public void run() {
		

		// 请求结果
		String resultString; 

		if (isPost) {
			// 向服务器发送POST请求的实现
			try {
				Map<String, String> paramsMap = HttpManager.toSortedMap(params);
				Map fileMap = params.getFileParams();
				// A null or empty file map falls through to the plain form-encoded body.
				if (fileMap != null && !fileMap.isEmpty()) {
					resultString = HttpConnectionRequest
							.sendPostRequest(this.url, paramsMap, fileMap,"UTF-8", manager.connectTimeout, manager.readTimeout);
				} else {
					// 没有附件时直接提交编码后的参数
					String body = HttpConnectionRequest.buildQueryString(paramsMap, "UTF-8");
					resultString = HttpConnectionRequest
							.sendPostData(this.url, body.getBytes("UTF-8"), manager.connectTimeout, manager.readTimeout);
				}
				// Callbacks run on this background thread, and with a null callback the result is
				// simply dropped.
				if (callback != null) {
					callback.onSuccess(resultString, requestId);
				}
			} catch (Exception e) {
				// 网络请求失败
				if (callback != null) {
					// Any exception, including encoding or network failures, reaches the caller
					// only as onFailure, without its cause or the request id.
					callback.onFailure();
				}
			}
		} else { 
			// 向服务器发送GET请求的实现
			try {
				resultString = HttpConnectionRequest
						.sendGetRequest(this.url, HttpManager.toSortedMap(params),"UTF-8");
				if (callback != null) {
					callback.onSuccess(resultString, requestId);
				}
			} catch (Exception e) {
				// 网络请求失败
				if (callback != null) {
					callback.onFailure();
				}
			}
		}
	}
}
