// Stand-in for the audio-device adapter of the native VoIP engine (obfuscated class name; not the real one):
// a(Context, code, flag) starts (1001) or ends (1002 failed, 1003 succeeded) an audio adaptation; nothing
// to adapt on the JVM, so it does nothing.
package org.webrtc.voiceengine;

import android.content.Context;

public final class b {

	private static final b instance = new b();

	public static b a() {
		return instance;
	}

	public void a(Context context, int code, boolean flag) {
	}
}
