/*
 * Blurs a bitmap on a new background thread and delivers the result on the main thread. doBlur
 * picks the target bitmap (the source itself or a mutable copy), blur reads its pixels into one
 * int array, and pass runs a horizontal box average and then a vertical one over that array before
 * writing the pixels back.
 */
package com.caldador.crm.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * 后台线程做模糊处理（盒式模糊，水平与垂直各一遍），在主线程回调结果
 */
public class FastBlur {

	public interface OnBlurListener {
		void onBlurEnd(Bitmap bmp);
	}

	public static void doBlur(final Bitmap src, final int radius, final boolean canReuseInBitmap, final OnBlurListener l) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// With canReuseInBitmap true the source is blurred in place, so it must be
				// mutable, because setPixels writes into it; otherwise a mutable copy is blurred
				// and src is left untouched.
				final Bitmap bmp = blur(canReuseInBitmap ? src : src.copy(src.getConfig(), true), radius);
				handler.post(new Runnable() {
					@Override
					public void run() {
						l.onBlurEnd(bmp);
					}
				});
			}
		}.start();
	}

	private static Bitmap blur(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// The horizontal pass uses index l*w+i, so each of the h lines is a row; the vertical pass
		// uses index l+i*w, so each of the w lines is a column.
		pass(pix, w, h, radius, 1, w);
		pass(pix, h, w, radius, w, 1);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** 沿一个方向求 2r+1 个像素的平均值 */
	private static void pass(int[] pix, int len, int lines, int r, int step, int lineStep) {
		int[] line = new int[len];
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				// Each line is copied first because results are written back into pix; without the
				// copy, later averages would read already blurred neighbours.
				line[i] = pix[l * lineStep + i * step];
			}
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n counts the pixels actually summed: with
				// r=2, i=0 covers k=0..2, so n=3 and not 5.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
					int c = line[k];
					// The unsigned shift keeps alpha in 0..255; a signed shift would sign-extend
					// opaque colours to negative values.
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				pix[l * lineStep + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
