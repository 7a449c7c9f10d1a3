/*
 * Logs a throwable as a warning under TestinAgent. A null message prints as "null".
 */
package com.testin.agent.common;

import android.util.Log;

public final class ExceptionLogger {

	private ExceptionLogger() {
	}

	public static void log(Throwable t) {
		Log.w("TestinAgent", String.valueOf(t.getMessage()), t);
	}
}
