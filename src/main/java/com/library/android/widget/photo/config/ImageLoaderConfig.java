/*
 * Builds the process-wide Universal Image Loader setup and installs it in the ImageLoader
 * singleton. The display options cache each image in memory and on disk, and show defaultImageRes
 * for empty or failed URIs. The loader writes to an unlimited disk cache in an app-owned directory
 * and names the files by MD5. initImageLoader has to run before any display call, such as
 * PhotoBitmapUtils.displayImage.
 */
package com.library.android.widget.photo.config;

import android.content.Context;

import com.library.android.widget.R;
import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.config2.CachePaths;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderConfig {

	/**
	 * Read when initImageLoader builds its options, so changing it afterwards does not alter the
	 * installed defaults.
	 */
	public static int defaultImageRes = R.drawable.default_image;

	/**
	 * 初始化图片加载器的配置（缓存目录、默认显示选项等）。
	 * @param context 当前的上下文对象。
	 */
	public static void initImageLoader(Context context){

		File cacheDir = StorageUtils.getOwnCacheDirectory(context,CachePaths.picsDir + WidgetApplication.cachePrefix);
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(defaultImageRes).showImageOnFail(defaultImageRes)
				.cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(options)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();

		ImageLoader.getInstance().init(config);
	}

}
