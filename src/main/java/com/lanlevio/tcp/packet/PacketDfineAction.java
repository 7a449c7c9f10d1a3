/*
 * Holds the intent action strings that callers broadcast to the connection service to drive login,
 * calls, messages, state queries, logging, adapter setup and call forwarding. The extras each
 * action expects are noted beside it.
 */
package com.lanlevio.tcp.packet;

/**
 * 发给 SDK（ConnectionControllerService）的广播 action
 */
public final class PacketDfineAction {

	/**
	 * Receivers match on these string values, so each one must stay distinct. A receiver's filter
	 * has to name every action it handles.
	 */
	public static final String INTENT_ACTION_LOGIN = "com.lanlevio.action.login";
	public static final String INTENT_ACTION_CS = "com.lanlevio.action.cs";
	/** extra memberStr */
	public static final String INTENT_ACTION_CONFERENCEDIAL = "com.lanlevio.action.conferencedial";
	/** extras MODEL（int，呼叫模式）、calledUid、calledPhone */
	public static final String INTENT_ACTION_DIAL = "com.lanlevio.action.dial";
	/**
	 * The constant is spelled HANDUP but its value says hangup. Matching goes by the value, so
	 * senders and receivers must both use this constant.
	 */
	public static final String INTENT_ACTION_HANDUP = "com.lanlevio.action.hangup";
	public static final String INTENT_ACTION_ANSWER = "com.lanlevio.action.answer";
	/** extra MODEL（char） */
	public static final String INTENT_ACTION_DTMF = "com.lanlevio.action.dtmf";
	/** extra type：0 帐号（sid、sid_pwd、client、client_pwd），1 token（sid_pwd，可选 host、port） */
	public static final String INTENT_ACTION_CONNECT = "com.lanlevio.action.connect";
	/** extras type、touid、msg、path */
	public static final String INTENT_ACTION_SEND_MESSAGE = "com.lanlevio.action.send_message";
	public static final String INTENT_ACTION_MIC_MUTE = "com.lanlevio.action.mic_mute";
	public static final String INTENT_ACTION_QUERY_STATE = "com.lanlevio.action.query_state";
	/**
	 * CustomLog's documentation names this action as the switch for logging.
	 */
	public static final String INTENT_ACTION_LOG = "com.lanlevio.action.log";
	public static final String INTENT_ACTION_AD_ADAPTER = "com.lanlevio.action.ad_adapter";
	public static final String INTENT_ACTION_ADAPTER_OK = "com.lanlevio.action.adapter_ok";
	public static final String INTENT_ACTION_FORWARDING = "com.lanlevio.action.forwarding";
}
