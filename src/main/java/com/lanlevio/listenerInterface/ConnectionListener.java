package com.lanlevio.listenerInterface;

/**
 * 与服务器的连接结果
 */
public interface ConnectionListener {

	/** TCP 登录成功 */
	void onConnectionSuccessful();

	/** 登录失败、连接断开或被踢下线 */
	void onConnectionFailed(UcsReason reason);
}
