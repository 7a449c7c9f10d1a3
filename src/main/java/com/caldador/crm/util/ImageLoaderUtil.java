/*
 * Configures and uses the shared Universal Image Loader singleton. init builds the global
 * configuration with an unlimited disk cache under cachePath and must run before displayImage.
 * displayImage loads a URI into an ImageView using the createOptions set. createRoundRectOptions
 * gives a rounded-corner variant, and each call to either builder returns a new options object.
 */
package com.caldador.crm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.caldador.crm.R;

import java.io.File;

/**
 * 图片加载工具类
 */
public class ImageLoaderUtil {
	
	public static void displayImage(String uri, ImageView imageView){
		// Passes explicit options, so the configured default options from init are not used here.
		ImageLoader.getInstance().displayImage(uri, imageView, createOptions());
	}

	public static DisplayImageOptions createOptions() {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_img_def) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ic_img_def)//设置图片Uri为空或是错误的时候显示的图片
		.resetViewBeforeLoading(false)  //设置图片在下载前是否重置，复位
		.delayBeforeLoading(1000)  //下载前的延迟时间
		.cacheInMemory(true)//是否缓存到内存
		.cacheOnDisk(true)//是否缓存到硬盘
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //图片缩放的类型
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())//对图片进行额外处理，圆角，倒影，位图处理
		.build();
	}
	
	public static DisplayImageOptions createRoundRectOptions() {
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_img_def) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ic_img_def)//设置图片Uri为空或是错误的时候显示的图片
		.resetViewBeforeLoading(false)  //设置图片在下载前是否重置，复位
		.delayBeforeLoading(1000)  //下载前的延迟时间
		.cacheInMemory(true)//是否缓存到内存
		.cacheOnDisk(false)//是否缓存到硬盘
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //图片缩放的类型
		.bitmapConfig(Bitmap.Config.ARGB_4444)
		.displayer(new RoundedBitmapDisplayer(8))//对图片进行额外处理，圆角，倒影，位图处理
		.build();
	}
	
	public static void init(Context context, String cachePath) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(480, 800) //内存最大缓存图片大小
		.threadPoolSize(3)//启动更多的线程池大小
		.threadPriority(Thread.NORM_PRIORITY - 2)//设置优先级
		.denyCacheImageMultipleSizesInMemory()//拒绝缓存多个图片大小在内存中
		 .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5加密
		.diskCache(new UnlimitedDiskCache(new File(cachePath)))
		 .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		 .writeDebugLogs()  //打印日志
		.build();
		ImageLoader.getInstance().init(config);
	}
}
