// Stand-in for the native VoIP engine's callback interface (not the real one): call events to the SDK.
package com.gl.softphone;

public interface IUGoCallbacks {

	/** event: UGoManager.EVENT_*; reason: the engine's reason code */
	void eventCallback(int event, int reason);
}
