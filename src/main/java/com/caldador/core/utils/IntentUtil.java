package com.caldador.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * 打开文件地址的 Intent(按扩展名给出 MIME 类型)
 */
public class IntentUtil
{

	public static Intent getUriIntent(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		String ext = MimeTypeMap.getFileExtensionFromUrl(url);
		String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		intent.setDataAndType(Uri.parse(url), type == null ? "*/*" : type);
		return intent;
	}
}
