/*
 * Application subclass that, at process start, stores itself in a static field and starts
 * ConnectionService, then acts as a shared helper. Activities registered with addActivity are held
 * weakly so exitApp can finish whichever are still alive. Other methods wrap platform services:
 * toasts, the audio mode, and device details from Build, TelephonyManager and WifiManager.
 */
package com.caldador.ccp.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.caldador.ccp.yzx.service.ConnectionService;
import com.lanlevio.tools.CustomLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ApplicationBase  extends Application {

	private static final String TAG = "ApplicationBase";
	
	public static final String VALUE_DIAL_MODE = "mode";
	public static final String VALUE_DIAL_MODE_DIRECT = "direct_talk";
	public static final String VALUE_DIAL_MODE_BACK = "back_talk";
	public static final String VALUE_DIAL_MODE_FREE = "voip_talk";
	public static final String VALUE_DIAL_MODE_VEDIO = "vedio_talk"; 
	public static final String VALUE_DIAL_VOIP_INPUT = "VoIPInput"; 
	public static final String VALUE_DIAL_SOURCE_PHONE = "srcPhone";
	private static ApplicationBase instance;
    /**
     * Weak references let registered activities be collected after they are destroyed; the list is
     * emptied only by exitApp and accepts the same activity more than once.
     */
    private List<WeakReference<Activity>> list = new ArrayList<WeakReference<Activity>>();
    boolean isDeveloperMode = false;
    
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set before the service starts, so getInstance hands back this system-created object from
		// here on.
		instance = this;
		Log.d("MainApplication", "MainApplication onCreate");
		CustomLog.v("xjx_ccp", "MainApplication.onCreate()  ... ");
		

		startService(new Intent(this,ConnectionService.class));
		
		Log.d("MainApplication", "MainApplication onCreate over");
	}
	
	/**
	 * Before onCreate has stored the system-created object, this builds a plain new
	 * ApplicationBase and caches it.
	 */
	public static ApplicationBase getInstance() {  
        if (instance == null) {  
            instance = new ApplicationBase();  
        }  
        return instance;  
    }  
	
    public void addActivity(Activity activity) { 
        list.add(new WeakReference<Activity>(activity));
    }

    /**
     * References whose activity was already collected are skipped; clearing afterwards means later
     * addActivity calls start from an empty list.
     */
    public void exitApp() {
        for (WeakReference<Activity> ref : list) {
            Activity activity = ref.get();
            if (activity != null) {
                activity.finish();
            }
        }
        list.clear();
    }
    
    public void showToast(int id) {
    	Toast.makeText(getApplicationContext(), id, Toast.LENGTH_SHORT).show();
    }
    public void setAudioMode(int mode)
    {
    	AudioManager audioManager = (AudioManager)getApplicationContext().getSystemService(AUDIO_SERVICE);
		// Without an audio service the requested mode is silently ignored.
		if (audioManager == null) {
			return;
		} 
		
		audioManager.setMode(mode);
    }
    
    public String getUser_Agent() {
    	return "";
    }
    public boolean isDeveloperMode() {
		return isDeveloperMode;
	}

	public void setDeveloperMode(boolean isDeveloperMode) {
		this.isDeveloperMode = isDeveloperMode;
	}

	public String getOSVersion() {
		String os = android.os.Build.VERSION.RELEASE;
		return os;
	}
	
	public String getVendor() {
		String vendor = android.os.Build.BRAND;
		return vendor;
	}
	
	public String getDevice() {
		String device = android.os.Build.MODEL;
		return device;
	}
	
	/**
	 * Prefers the telephony device id, then the Wi-Fi MAC, and falls back to a single space, so
	 * the result is never null; the chosen getter runs twice, once to test and once to return.
	 */
	public String getDevicNO() {
		if (!TextUtils.isEmpty(getDeviceId_2())) {
			return getDeviceId_2();
		} else if (!TextUtils.isEmpty(getMacAddress())) {
			return getMacAddress();
		}
		return " ";
	}
	
	public String getDeviceId_2() {
		String deviceId = null;
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			deviceId = telephonyManager.getDeviceId();
		}
		return deviceId;
	}
	
	public String getMacAddress() {
		String macaddr = null;
		WifiManager wifiMan = (WifiManager) getSystemService(WIFI_SERVICE);
		if (wifiMan != null) {
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			if (wifiInf != null && wifiInf.getMacAddress() != null) {
				macaddr = wifiInf.getMacAddress();
			}
		}
		return macaddr;
	}
}
