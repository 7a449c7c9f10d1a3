// Replacement for xUtils' com.lidroid.xutils.bitmap.callback.BitmapLoadFrom (the library is not served).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
