package com.lanlevio.service;

import org.json.JSONObject;

import com.lanlevio.listenerInterface.HttpCallback;

final class UploadCallback implements HttpCallback {

	final ConnectionControllerService service;

	/** 接收信息人 */
	private final String toUid; 

	/** 附件类型*/
	private final int type;
	
	/** 附件路径*/
	private final String path;
  
	/**
	 *  构造
	 *
	 * @param service service 的对象
	 * @param toUid 接收信息人
	 * @param path 附件路径
	 * @param type 消息附件类型
	 */
	UploadCallback(ConnectionControllerService service, String toUid, String path, int type){
		this.service = service;
		this.toUid = toUid;
		this.path = path;
		this.type = type;
	}

	@Override
	public void onUploadResponse(JSONObject json, Exception e) {
			
	}

	@Override
	public void onResponse(JSONObject response, Exception e) { 

	}

	@Override
	public void onFinish() {
		
		ConnectionControllerService.sendFileMessage(service, toUid, path,type); 
	}
 

}
