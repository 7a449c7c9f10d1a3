// Stand-in for UMeng social's WeChat callback activity (WeChat and its SDK are not on this machine):
// WeChat would open it with the share/login result; here it has nothing to hand on and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
