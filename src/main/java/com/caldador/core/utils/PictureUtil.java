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
	 * 图片 Uri 对应的文件路径（file: 直接取路径，content: 查询媒体库）
	 */
	public static String getRealPath(android.content.Context context, android.net.Uri uri)
	{
		if (uri == null || "file".equals(uri.getScheme()))
		{
			return uri == null ? null : uri.getPath();
		}
		android.database.Cursor cursor = context.getContentResolver().query(uri, new String[] { android.provider.MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
		{
			return null;
		}
		try
		{
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			cursor.close();
		}
	}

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
