package com.caldador.core.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片处理工具
 */
public class PictureUtil
{
	/**
	 * 将图片压缩为 JPEG，质量逐步降低直到不超过 maxKB
	 */
	public static InputStream getCompressImageStream(Bitmap bitmap, int maxKB)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() / 1024 > maxKB && quality > 10)
		{
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return new ByteArrayInputStream(out.toByteArray());
	}
}
