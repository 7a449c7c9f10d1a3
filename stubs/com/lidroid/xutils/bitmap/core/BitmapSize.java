// Replacement for xUtils' com.lidroid.xutils.bitmap.core.BitmapSize (the library is not served): a width and height.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {
	final int width;
	final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
