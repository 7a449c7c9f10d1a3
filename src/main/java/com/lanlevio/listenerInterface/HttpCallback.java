package com.lanlevio.listenerInterface;

import org.json.JSONObject;

/**
 * 网络请求回调；各实现只重写自己关心的方法
 */
public interface HttpCallback {

	/** 请求开始 */
	default void onStart() {
	}

	/** 收到应答：json 为解析结果，请求或解析失败时 json 为 null、exception 为原因 */
	default void onSuccess(JSONObject json, Exception exception) {
	}

	/** 上传失败 */
	default void onFailure(JSONObject json, Exception exception) {
	}

	/** 上传的应答 */
	default void onUploadResponse(JSONObject json, Exception exception) {
	}

	/** 请求结束时调用（成功与失败都交给 onSuccess） */
	default void onResponse(JSONObject json, Exception exception) {
		onSuccess(json, exception);
	}

	/** 上传成功完成 */
	default void onFinish() {
	}
}
