/*
 * Shows the splash layout for two seconds, then opens the user guide on first launch or the login
 * screen otherwise, and finishes itself 500 ms later. All timing runs through one Handler:
 * onInitView posts MSG_START, and its branch posts MSG_FINISH.
 */
package com.caldador.crm.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.app.XJXApplication;

public class SplashActivity extends BaseActivity {
	
	private static final int MSG_START = 0x00;
	
	private static final int MSG_FINISH = 0x01;
	
	private static final int ANIM_DURATION = 500;

	@SuppressLint("NewApi")
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
		// The fullscreen flag is applied only on Honeycomb and later; mainView comes from the base
		// activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onInitView() {
		// Starts the two-second splash delay that drives everything that follows.
		handler.sendEmptyMessageDelayed(MSG_START, 2000);
	}

	@Override
	protected void onInitData() {
		
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START:
            	// The first-launch flag is cleared right after the guide starts, so later launches
            	// go straight to LoginActivity.
            	if(XJXApplication.getInstance().getIsFirst()){
            		startActivity(new Intent(SplashActivity.this,UserGuideActivity.class));
            		XJXApplication.getInstance().setIsFirst(false);
            	}else{
            		startActivity(new Intent(SplashActivity.this,LoginActivity.class));
            	}
            	// The splash closes ANIM_DURATION (500 ms) after the next screen starts, not at
            	// the same moment.
            	sendEmptyMessageDelayed(MSG_FINISH, ANIM_DURATION);
				break;
			case MSG_FINISH:
				SplashActivity.this.finish();
				break;
			}
			
		}
	};
	
	@Override
    protected void onResume() {
        super.onResume();
        // JPush's resume and pause calls are paired with this activity's lifecycle.
        JPushInterface.onResume(this);
    }
	 
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
