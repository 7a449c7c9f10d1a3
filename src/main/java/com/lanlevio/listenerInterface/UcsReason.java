/*
 * Error value for connection listeners: an integer reason code plus a message. The setters return
 * this, so a reason is built in one expression such as new UcsReason(code).setMsg(text).
 */
package com.lanlevio.listenerInterface;

/**
 * 错误码与说明
 */
public class UcsReason {

	/** 登录请求没有应答（网络不通、服务器未启动） */
	public static final int LOGIN_NO_RESPONSE = 300201;
	/** 服务器拒绝登录（帐号、密码或 token 错误） */
	public static final int LOGIN_REFUSED = 300202;
	/** 取不到 CS 服务器地址 */
	public static final int CS_UNAVAILABLE = 300204;
	/** 帐号在别处登录，被服务器踢下线 */
	public static final int KICKED = 300207;
	/** 附件上传失败 */
	public static final int UPLOAD_FAILED = 300248;
	/** TCP 未连接或连接断开 */
	public static final int TCP_DISCONNECTED = 300501;

	private int reason;

	private String msg;

	/**
	 * Leaves the reason code at 0 until setReason is called.
	 */
	public UcsReason() {
	}

	public UcsReason(int reason) {
		this.reason = reason;
	}

	public UcsReason setReason(int reason) {
		this.reason = reason;
		return this;
	}

	public UcsReason setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	public int getReason() {
		return reason;
	}

	public String getMsg() {
		// A message that was never set, or set to null, is reported as "".
		return msg == null ? "" : msg;
	}
}
