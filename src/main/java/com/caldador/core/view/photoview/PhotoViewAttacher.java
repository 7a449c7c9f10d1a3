/*
 * Holds only the callback interface for taps on a photo.
 */
package com.caldador.core.view.photoview;

import android.view.View;

/**
 * PhotoView 的回调接口
 */
public class PhotoViewAttacher
{
	public interface OnPhotoTapListener
	{
		/**
		 * 点击图片；x、y 为点击处在图片中的相对位置（0~1）
		 */
		void onPhotoTap(View view, float x, float y);
	}
}
