/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.caldador.core.utils;

import android.os.Environment;

/**
 * 文件工具
 */
public class FileUtil
{
	/** SD 卡是否可用 */
	public static boolean isSDCARDMounted()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
