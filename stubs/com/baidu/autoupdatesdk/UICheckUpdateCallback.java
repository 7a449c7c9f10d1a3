// Stand-in for the Baidu auto-update SDK's callback: told when the check is over.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
	void onCheckComplete();
}
