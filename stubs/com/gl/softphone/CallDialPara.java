// Stand-in for the native VoIP engine's dial parameters (not the real one).
package com.gl.softphone;

public final class CallDialPara {

	public int mode;

	public String phone;

	public String uid;
}
