package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu auto-update SDK's callback: told when the check is over.
 */
public interface UICheckUpdateCallback {
	void onCheckComplete();
}
