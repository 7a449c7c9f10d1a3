/*
 * Dispatches broadcast intents to the service by action, covering call control, login and CS
 * requests, connection setup, messaging, state queries, logging, audio adaptation and call
 * forwarding. Each branch returns after handling, so one intent triggers one action, and unmatched
 * actions do nothing. Network work is handed to HttpRequests threads or a new SendMessageTask
 * thread instead of running in onReceive.
 */
package com.lanlevio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.gl.softphone.UGoManager;
import com.lanlevio.config.SdkConfig;
import com.lanlevio.http.HttpRequests;
import com.lanlevio.tcp.UserStateQuery;
import com.lanlevio.tcp.packet.PacketDfineAction;
import com.lanlevio.tools.CallForwardManager;
import com.lanlevio.tools.CustomLog;

/**
 * 内部类 接收activity发来的消息
 * 
 */
final class ServiceActionReceiver extends BroadcastReceiver {

	final ConnectionControllerService service;

	/**
	 *  构造方法
	 *
	 *  @param instance 该service的对象的
	 */
	ServiceActionReceiver(ConnectionControllerService instance) {
		super();
		this.service = instance;
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		
		// Connectivity changes are checked first and only notify the service.
		if (TextUtils.equals(intent.getAction(),
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			service.onNetworkChanged();
			return;
		}


		// 用户登录
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_LOGIN)) {
			// Login type 0 posts with the CS URL, login URL and account credentials; any other
			// type issues a GET on the login URL.
			if(SdkConfig.getLoginType() == 0){
				HttpRequests.post(SdkConfig.getCsUrl(),
						SdkConfig.getLoginUrl(),
						SdkConfig.getAccountId(),
						SdkConfig.getAccountToken(),new ForwardingCallback(null));
			}else{
				HttpRequests.get(SdkConfig.getLoginUrl(),new LoginCallback(null));				
			}
			return;
		}

		// 向CS服务器发起请求
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_CS)) {
			
			HttpRequests.getAsync(SdkConfig.getCsUrl(), new CsCallback());

			return;
		}
		
		
		// 添加多方通话
		if (intent.getAction().equals(
				PacketDfineAction.INTENT_ACTION_CONFERENCEDIAL)) {
			String memberStr = intent.getStringExtra("memberStr");
			service.dialConference(memberStr);
			return;
		}

		// 呼叫
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_DIAL)) {
			// The call state is reset to false before dialing, and likewise before hanging up.
			SdkConfig.setCallState(service, false);
			// Without a MODEL extra the call uses MODEL_DIRECT.
			int model = ConnectionControllerService.MODEL_DIRECT;
			if(intent.hasExtra("MODEL")){
				model = intent.getIntExtra("MODEL", ConnectionControllerService.MODEL_DIRECT);
			}
			service.dial(model,intent.getStringExtra("calledUid"),
					intent.getStringExtra("calledPhone"),intent);

			return;
		}

		// 挂断
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_HANDUP)) {
			SdkConfig.setCallState(service, false);
			service.hangUp(intent.getStringExtra("MODEL"));
			return;
		}

		// 接听
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_ANSWER)) {
			service.answer(intent.getStringExtra("MODEL"));
			return;
		}

		// 发送dtmf
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_DTMF)) {
			if(intent.hasExtra("MODEL")){
				// DTMF is sent only when MODEL is present, so the '0' default never takes effect.
				service.sendDTMF(intent.getCharExtra("MODEL", '0'));
			}
			return;
		}

		// 连接
		if (intent.getAction()
				.equals(PacketDfineAction.INTENT_ACTION_CONNECT)) {

			int type = intent.getIntExtra("type", 0);

			// The connect type is recorded before dispatch, even for values other than 0 and 1,
			// which then do nothing else.
			SdkConfig.setConnectType(type);

			switch (type) {
			case 0:
				ConnectionControllerService.connect(service, intent);
				break;

			case 1:
				// Host and port are passed only when both extras exist; if either is missing, both
				// become null.
				service.connect(
						intent.getStringExtra("sid_pwd"),
						intent.hasExtra("host") && intent.hasExtra("port")
								? intent.getStringExtra("host") : null,
						intent.hasExtra("host") && intent.hasExtra("port")
								? intent.getStringExtra("port") : null

						);
				break; 

			default:
				break;
			} 

			return;
		}
		
		
	  	//发送消息
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_SEND_MESSAGE)) {

			// Sending runs on its own thread rather than in this receiver callback.
			new Thread(new SendMessageTask(this,intent)).start();
			
			return;
		}

		//设置mute
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_MIC_MUTE)) {

			UGoManager.getInstance().pub_UGoSetMicMute(intent.getBooleanExtra("mic", false));
			
			return;
		} 

		
		//查询状态
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_QUERY_STATE)) {
			
			int type = intent.getIntExtra("type", 0);
			
			String uid = intent.getStringExtra("uid");
			
			UserStateQuery.query(type, uid);
			
			return;
		}

		
		
		//日志开关
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_LOG)) {

			CustomLog.v("LOG SWITCH INTNET:"+(intent.getStringExtra("tag").equals(SdkConfig.getLogTag(service)))); 

			// The log flag flips only when the tag matches the service's log tag; the reply
			// broadcast below is sent either way with the current state.
			if(intent.getStringExtra("tag").equals(SdkConfig.getLogTag(service))){
				SdkConfig.setLogEnabled(!SdkConfig.isLogEnabled());
			}
			
			CustomLog.v("SWITCH:"+SdkConfig.isLogEnabled()); 
			
			service.sendBroadcast(new Intent("com.yunzhixun.action.savelog.response")
				.putExtra("switch", SdkConfig.isLogEnabled())
				.putExtra("tag", SdkConfig.getLogTag(service)));

			return;
		}
		


		//音频设备适配
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_AD_ADAPTER)) { 

			org.webrtc.voiceengine.b.a().a(ConnectionControllerService.getInstance(), 1001,false);
			
			return;
		} 
		
		//适配结果
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_ADAPTER_OK)) {  

			// The adaptersuccess flag, false when absent, picks which of the two codes is passed.
			if(intent.getBooleanExtra("adaptersuccess", false)){
				org.webrtc.voiceengine.b.a().a(ConnectionControllerService.getInstance(), 1003,false);
			}else{ 
				org.webrtc.voiceengine.b.a().a(ConnectionControllerService.getInstance(), 1002,false);
			}
			
			return;
		} 
		
		//呼转动作
		if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_FORWARDING)) {  

			// A missing forward extra counts as false and disables forwarding.
			if(intent.getBooleanExtra("forward", false)){
				CustomLog.v("开启呼转 ... "); 
				CallForwardManager.getInstance().enable(service);
			}else{
				CustomLog.v("关闭呼转 ... "); 
				CallForwardManager.getInstance().disable(service);
			}
			
			return;
		}
		
		
		
	}
}
