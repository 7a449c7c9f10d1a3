/*
 * Tells whether a string is an http or https address, and whether its extension maps to a non-HTML
 * MIME type.
 */
package com.caldador.core.utils;

import android.webkit.MimeTypeMap;

/**
 * 网址判断: 是否 http(s) 地址, 是否指向一个文件(按扩展名判断)
 */
public class URLUtil
{

	public static boolean isHttpUrl(String url)
	{
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static boolean isMIMEType(String url)
	{
		String ext = MimeTypeMap.getFileExtensionFromUrl(url);
		if (ext == null || ext.length() == 0)
		{
			return false;
		}
		// A known extension with a non-HTML type counts as a file: a.jpg maps to image/jpeg and
		// passes, while page.html maps to text/html and fails.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		return type != null && !type.startsWith("text/html");
	}
}
