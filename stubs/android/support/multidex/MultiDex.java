// Stand-in for the multidex support library: on the JVM every class is on one class path, so
// there is nothing to install.
package android.support.multidex;

import android.content.Context;

public class MultiDex {
	public static void install(Context context) {
	}
}
