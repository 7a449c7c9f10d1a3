// Stand-in for the native VoIP engine's manager (UGo softphone library; not the real engine): it records
// what com.lanlevio asks of it, answers a dial at once and reports a hang-up. Only the members the SDK calls.
package com.gl.softphone;

public final class UGoManager {

	/** the called party answered (event of IUGoCallbacks) */
	public static final int EVENT_ANSWER = 2;
	/** the call ended; reason: the hang-up reason */
	public static final int EVENT_HANGUP = 3;

	private static final UGoManager instance = new UGoManager();

	private IUGoCallbacks callbacks;
	private boolean inCall;
	private String dialled;
	private final StringBuilder dtmf = new StringBuilder();

	public static UGoManager getInstance() {
		return instance;
	}

	public void pub_UGoCallbacks(IUGoCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public int pub_UGoSetConfig(int module, Object config, int version) {
		return 0;
	}

	public int pub_UGoDial(CallDialPara para, int version) {
		dialled = para.phone != null ? para.phone : para.uid;
		inCall = true;
		event(EVENT_ANSWER, 0);
		return 0;
	}

	public int pub_UGoHangup(int reason) {
		if (inCall) {
			inCall = false;
			event(EVENT_HANGUP, reason);
		}
		return 0;
	}

	public int pub_UGoAnswer() {
		return 0;
	}

	public int pub_UGoSendDTMF(char c) {
		dtmf.append(c);
		return 0;
	}

	public int pub_UGoSetMicMute(boolean mute) {
		return 0;
	}

	/** stand-in only: the number (or uid) of the last dial */
	public String getDialled() {
		return dialled;
	}

	private void event(int event, int reason) {
		if (callbacks != null) {
			callbacks.eventCallback(event, reason);
		}
	}
}
