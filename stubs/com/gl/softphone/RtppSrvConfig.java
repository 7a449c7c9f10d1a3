// Stand-in for the native VoIP engine's relay (RTPP) list (not the real one).
package com.gl.softphone;

public final class RtppSrvConfig {

	public int rtp_list_length;

	/** JSON array of {delay, lost, ip}, best relay first */
	public String rtppcfg;
}
