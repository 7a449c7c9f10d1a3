/*
 * Static helpers for images: resolving a Uri to a file path, compressing a Bitmap into a JPEG
 * stream under a size limit, and decoding a down-sampled thumbnail. The helpers share no state.
 */
package com.caldador.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理工具
 */
public class PictureUtil
{
	/**
	 * 图片 Uri 对应的文件路径（file: 直接取路径，content: 查询媒体库）
	 */
	public static String getRealPath(Context context, Uri uri)
	{
		if (uri == null || "file".equals(uri.getScheme()))
		{
			// A null uri returns null. A file uri returns its path directly.
			return uri == null ? null : uri.getPath();
		}
		// Other schemes are looked up through the media DATA column. A null cursor or an empty
		// result gives null, and an opened cursor is always closed.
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
		// Quality drops by 10 on each pass and stops at 10 even if the output is still too large.
		// The size check uses whole KB, so 205 KB at maxKB 200 loops again, while 200.9 KB rounds
		// down to 200 and stops.
		while (out.size() / 1024 > maxKB && quality > 10)
		{
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * 读取 uri 指向的图片, 缩小到边长约为 size 像素
	 */
	public static Bitmap getThumbnail(Context context, Uri uri, int size) throws IOException
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, opts);
		in.close();
		int longer = Math.max(opts.outWidth, opts.outHeight);
		// inSampleSize is the whole-number ratio of the longer side to size; for example, 4000 px
		// at size 800 gives 5. The decoder may round this down to a power of two, so the result
		// can be larger than size.
		opts.inSampleSize = longer > size ? longer / size : 1;
		opts.inJustDecodeBounds = false;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
		in.close();
		return bitmap;
	}
}
