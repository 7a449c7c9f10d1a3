// Replacement for xUtils' com.lidroid.xutils.BitmapUtils (the library is not served): loads a bitmap from a URL
// or a local file path and shows it, handing the work on to universal-image-loader (set up by the application).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
	private boolean diskCacheEnabled = true;

	/**
	 * The context is ignored.
	 */
	public BitmapUtils(Context context) {
	}

	/**
	 * diskCachePath is ignored, unlike xUtils, which keeps its disk cache in that directory.
	 */
	public BitmapUtils(Context context, String diskCachePath) {
	}

	public void configDiskCacheEnabled(boolean enabled) {
		this.diskCacheEnabled = enabled;
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
		display(container, uri, config, new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(T container, String uri, DefaultBitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	private <T extends View> void display(final T container, String uri, final BitmapDisplayConfig config,
			final DefaultBitmapLoadCallBack<T> callBack) {
		String url = uri != null && uri.startsWith("/") ? "file://" + uri : uri;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(diskCacheEnabled).build();
		ImageSize size = config == null || config.getBitmapMaxSize() == null ? null
				: new ImageSize(config.getBitmapMaxSize().getWidth(), config.getBitmapMaxSize().getHeight());
		ImageLoader.getInstance().loadImage(url, size, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// The source is always reported as URI, even when the image came from the memory
				// or disk cache, which xUtils reports separately.
				callBack.onLoadCompleted(container, imageUri, bitmap, config, BitmapLoadFrom.URI);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callBack.onLoadFailed(container, imageUri);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				callBack.onLoading(container, imageUri, config, total, current);
			}
		});
	}
}
