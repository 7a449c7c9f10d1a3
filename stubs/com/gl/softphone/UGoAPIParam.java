// Stand-in for the native VoIP engine's parameter holder (not the real one): the relay list and dial parameters.
package com.gl.softphone;

public final class UGoAPIParam {

	public static final int UGO_RTPP_CFG_MODULE_ID = 3;

	private static final UGoAPIParam instance = new UGoAPIParam();

	public RtppSrvConfig astRTPSrvCfg = new RtppSrvConfig();

	public CallDialPara stCallDialPara = new CallDialPara();

	public static UGoAPIParam getInstance() {
		return instance;
	}
}
