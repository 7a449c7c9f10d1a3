/*
 * One receiver handles connectivity changes and the SDK actions, and onStartCommand passes started
 * intents to that same receiver, so both routes share one dispatch path. onCreate registers the
 * receiver, the TCP connection listener and the voice-engine callbacks, and onDestroy undoes each
 * of them. Engine events are reposted to a main-looper handler. On that thread, onCallEvent starts
 * and stops a one-second timer whose count goes out with the hangup broadcast. Attachments upload
 * on their own thread, and each returned address is cached by file path until the next send uses
 * it.
 */
package com.lanlevio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.gl.softphone.CallDialPara;
import com.gl.softphone.IUGoCallbacks;
import com.gl.softphone.UGoAPIParam;
import com.gl.softphone.UGoManager;
import com.lanlevio.config.SdkConfig;
import com.lanlevio.http.request.HttpConnectionRequest;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.ConnectionManager;
import com.lanlevio.tcp.packet.MessageErrorNotifier;
import com.lanlevio.tcp.packet.PacketDfineAction;
import com.lanlevio.tools.CustomLog;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 服务：接收本应用发出的 PacketDfineAction 广播（也可由 startService 带 action 发来），
 * 登录与 TCP 连接，呼叫交给语音引擎，并广播通话时长（ACTION_CALL_TIME）与挂断（ACTION_HANGUP）
 */
public class ConnectionControllerService extends Service {

	/** 通话中每秒一次，extra callduration（秒） */
	public static final String ACTION_CALL_TIME = "com.lanlevio.call_time";
	/** 通话结束或呼叫失败，extras state（原因）、callduration（秒） */
	public static final String ACTION_HANGUP = "com.lanlevio.dial.hangup";

	/** DIAL 的 MODEL：0 免费电话（calledUid），1 直拨（calledPhone，默认），4 会议 */
	public static final int MODEL_FREE = 0;
	public static final int MODEL_DIRECT = 1;
	public static final int MODEL_CONFERENCE = 4;

	/**
	 * Registered in onCreate together with CONNECTIVITY_ACTION. An action missing from this list
	 * never arrives by broadcast, but onStartCommand still passes it to the receiver.
	 */
	private static final String[] ACTIONS = { PacketDfineAction.INTENT_ACTION_LOGIN, PacketDfineAction.INTENT_ACTION_CS,
			PacketDfineAction.INTENT_ACTION_CONFERENCEDIAL, PacketDfineAction.INTENT_ACTION_DIAL,
			PacketDfineAction.INTENT_ACTION_HANDUP, PacketDfineAction.INTENT_ACTION_ANSWER, PacketDfineAction.INTENT_ACTION_DTMF,
			PacketDfineAction.INTENT_ACTION_CONNECT, PacketDfineAction.INTENT_ACTION_SEND_MESSAGE,
			PacketDfineAction.INTENT_ACTION_MIC_MUTE, PacketDfineAction.INTENT_ACTION_QUERY_STATE, PacketDfineAction.INTENT_ACTION_LOG,
			PacketDfineAction.INTENT_ACTION_AD_ADAPTER, PacketDfineAction.INTENT_ACTION_ADAPTER_OK,
			PacketDfineAction.INTENT_ACTION_FORWARDING };

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance gives null while the service is not
	 * running.
	 */
	private static volatile ConnectionControllerService instance;

	/** 登录过程的锁 */
	final Object loginLock = new Object();

	/**
	 * Besides registered broadcasts, the receiver is called directly from onStartCommand, connect
	 * and doConnect, on the calling thread.
	 */
	final ServiceActionReceiver receiver = new ServiceActionReceiver(this);

	/** 已上传的附件：路径 -> 地址 */
	private final Map<String, String> uploaded = new ConcurrentHashMap<String, String>();

	/**
	 * callTimer and every reposted engine event run on this main-looper handler, so callSeconds is
	 * only read and written on one thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Reset to 0 on answer and raised once per timer tick; the hangup broadcast reports its value.
	 */
	private int callSeconds;

	private final Runnable callTimer = new Runnable() {
		@Override
		public void run() {
			callSeconds++;
			sendBroadcast(new Intent(ACTION_CALL_TIME).putExtra("callduration", callSeconds));
			// Reschedules itself until removeCallbacks stops it. The first tick comes one second
			// after answer, so a call hung up 2.5 s after answer reports callduration 2.
			handler.postDelayed(this, 1000);
		}
	};

	/** TCP 登录成功后测各中转服务器 */
	private final ConnectionListener listener = new ConnectionListener() {
		@Override
		public void onConnectionSuccessful() {
			// Starts the ping task on its own thread so the listener returns at once.
			new Thread(new PingTestTask(ConnectionControllerService.this), "lanlevio-ping").start();
		}

		@Override
		public void onConnectionFailed(UcsReason reason) {
			CustomLog.v("CONNECTION FAILED " + reason.getReason() + " " + reason.getMsg());
		}
	};

	/** 引擎事件在主线程处理 */
	private final IUGoCallbacks engineCallbacks = new IUGoCallbacks() {
		@Override
		public void eventCallback(final int event, final int reason) {
			// Moves the event onto the handler's thread, the same one callTimer runs on, so
			// callSeconds needs no lock.
			handler.post(new Runnable() {
				@Override
				public void run() {
					onCallEvent(event, reason);
				}
			});
		}
	};

	/**
	 * Returns the running service as a Context, or null before onCreate and after onDestroy.
	 */
	public static Context getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		for (String action : ACTIONS) {
			filter.addAction(action);
		}
		// From API 33 registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED limits delivery
		// to this app's own broadcasts and system broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		ConnectionManager.addConnectionListener(listener);
		UGoManager.getInstance().pub_UGoCallbacks(engineCallbacks);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After a START_STICKY restart the system may deliver a null intent, and an intent with no
		// action has nothing to dispatch.
		if (intent != null && intent.getAction() != null) {
			receiver.onReceive(this, intent);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// The receiver is removed first so no new action arrives during teardown. The timer is
		// removed so no ACTION_CALL_TIME is sent after destroy.
		unregisterReceiver(receiver);
		ConnectionManager.removeConnectionListener(listener);
		ConnectionManager.disconnect();
		UGoManager.getInstance().pub_UGoCallbacks(null);
		handler.removeCallbacks(callTimer);
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 帐号登录（CONNECT type 0）：extras sid、sid_pwd（帐号 token）、client、client_pwd */
	static void connect(ConnectionControllerService service, Intent intent) {
		// Stores the account fields first, because the LOGIN action dispatched next runs
		// synchronously and uses them.
		SdkConfig.setAccount(intent.getStringExtra("sid"), intent.getStringExtra("sid_pwd"),
				intent.getStringExtra("client"), intent.getStringExtra("client_pwd"));
		service.receiver.onReceive(service, new Intent(PacketDfineAction.INTENT_ACTION_LOGIN));
	}

	/** token 登录（CONNECT type 1）；给出 host、port 时连接该服务器 */
	void connect(String token, String host, String port) {
		// The stored server changes only when both host and port are given; otherwise the address
		// already configured is kept.
		if (host != null && port != null) {
			SdkConfig.setServerAddress(host, port);
		}
		new Thread(new TokenConnectTask(this, token, null, null), "lanlevio-token").start();
	}

	/** 重新登录：mode 为连接方式，appId 为帐号，userId 为子帐号 */
	void doConnect(String appId, String userId, int mode) {
		// appId and userId only reach this log line; login uses the account already held in
		// SdkConfig, with mode as the connect type.
		CustomLog.v("RECONNECT " + appId + "/" + userId);
		SdkConfig.setConnectType(mode);
		receiver.onReceive(this, new Intent(PacketDfineAction.INTENT_ACTION_LOGIN));
	}

	/** 网络恢复且曾经登录过、TCP 已断开时重新登录 */
	void onNetworkChanged() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// Reconnects only when the active network is connected, TCP is down and a token is stored.
		// For example, when Wi-Fi returns after a drop, this logs in again with the stored
		// account, client and login type.
		if (info != null && info.isConnected() && !ConnectionManager.isConnected() && SdkConfig.getToken().length() > 0) {
			doConnect(SdkConfig.getAccountId(), SdkConfig.getClientId(), SdkConfig.getLoginType());
		}
	}

	/** 呼叫：未连接时直接广播挂断（state 为 TCP_DISCONNECTED） */
	void dial(int model, String calledUid, String calledPhone, Intent intent) {
		if (!ConnectionManager.isConnected()) {
			// Reports the failure without involving the engine: the state is TCP_DISCONNECTED and
			// the duration is 0.
			sendBroadcast(new Intent(ACTION_HANGUP).putExtra("state", UcsReason.TCP_DISCONNECTED).putExtra("callduration", 0));
			return;
		}
		UGoAPIParam param = UGoAPIParam.getInstance();
		// Fills the engine's shared dial parameters in place, then pushes the RTP server
		// configuration before each dial.
		CallDialPara para = param.stCallDialPara;
		para.mode = model;
		para.uid = calledUid;
		para.phone = calledPhone;
		UGoManager.getInstance().pub_UGoSetConfig(UGoAPIParam.UGO_RTPP_CFG_MODULE_ID, param.astRTPSrvCfg, 0);
		UGoManager.getInstance().pub_UGoDial(para, 0);
	}

	/** 会议：memberStr 为成员号码 */
	void dialConference(String memberStr) {
		// A conference puts the member string in the phone field and leaves uid null.
		dial(MODEL_CONFERENCE, null, memberStr, null);
	}

	void hangUp(String callId) {
		UGoManager.getInstance().pub_UGoHangup(0);
	}

	void answer(String callId) {
		UGoManager.getInstance().pub_UGoAnswer();
	}

	void sendDTMF(char c) {
		UGoManager.getInstance().pub_UGoSendDTMF(c);
	}

	private void onCallEvent(int event, int reason) {
		if (event == UGoManager.EVENT_ANSWER) {
			SdkConfig.setCallState(this, true);
			callSeconds = 0;
			// Cancels any pending tick before posting, so a repeated answer event cannot start a
			// second tick chain.
			handler.removeCallbacks(callTimer);
			handler.postDelayed(callTimer, 1000);
		} else if (event == UGoManager.EVENT_HANGUP) {
			// The timer stops before the broadcast, so callduration is the final count; state
			// carries the engine's reason code.
			handler.removeCallbacks(callTimer);
			SdkConfig.setCallState(this, false);
			sendBroadcast(new Intent(ACTION_HANGUP).putExtra("state", reason).putExtra("callduration", callSeconds));
		}
	}

	/** 文本消息（或已上传附件的地址）经 TCP 发出；未连接时通知消息错误 */
	void sendUcsMessage(String toUid, String msg, int type, String url, String fileName) {
		// Fields are passed as alternating name and value arguments. A false return from send
		// triggers the message-error notice.
		if (!ConnectionManager.send("msg", "to", toUid, "type", type, "text", msg, "url", url, "name", fileName)) {
			MessageErrorNotifier.notifyError(new UcsReason(UcsReason.TCP_DISCONNECTED).setMsg("not connected"));
		}
	}

	/** 附件消息：先上传，上传完成后（UploadCallback.onFinish）再发地址 */
	static void sendFileMessage(final ConnectionControllerService service, String toUid, final String path, int type) {
		// remove() means a cached address serves one send only; sending the same path again
		// uploads the file again.
		String url = service.uploaded.remove(path);
		if (url != null) {
			service.sendUcsMessage(toUid, "", type, url, new File(path).getName());
			return;
		}
		final UploadCallback callback = new UploadCallback(service, toUid, path, type);
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
				try {
					JSONObject json = new JSONObject(HttpConnectionRequest.sendPostRequest(SdkConfig.getUploadUrl(),
							Collections.singletonMap("uid", SdkConfig.getUserId()), Collections.singletonMap("file", new File(path)),
							"UTF-8", 10 * 1000, 30 * 1000));
					// Every parsed reply reaches onUploadResponse, whatever its result. Success
					// needs result 0 and a non-empty url; any other reply falls through to the
					// error notice.
					callback.onUploadResponse(json, null);
					if (json.optInt("result", -1) == 0 && json.optString("url").length() > 0) {
						// The address is cached before onFinish runs, so it is already present
						// during that callback.
						service.uploaded.put(path, json.optString("url"));
						callback.onFinish();
						return;
					}
				} catch (IOException | JSONException e) {
					// onFailure is called first, then the same upload error notice that a rejected
					// reply gets.
					callback.onFailure(null, e);
				}
				MessageErrorNotifier.notifyError(new UcsReason(UcsReason.UPLOAD_FAILED).setMsg(path));
			}
		}, "lanlevio-upload").start();
	}
}
