package com.library.android.widget.photo.config;

import android.content.Context;

import com.library.android.widget.R;
import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.basic.config2.CachePaths;
import com.nostra13.universalimageloader.a.a.a.b;
import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.b.e;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;

import java.io.File;

public class ImageLoaderConfig {

	/**
	 * Public and mutable, but it is only read when initImageLoader runs, so it must be changed
	 * before that call.
	 */
	public static int defaultImageRes = R.drawable.default_image;

	/**
	 * 初始化图片加载器的配置（缓存目录、默认显示选项等）。
	 * @param context 当前的上下文对象。
	 */
	public static void initImageLoader(Context context){

		// The cache directory name is the pictures path followed by WidgetApplication.cachePrefix.
		File cacheDir = e.a(context,CachePaths.picsDir + WidgetApplication.cachePrefix);
		c_2 options = new c_2.a_2().a(true).a(defaultImageRes).b(defaultImageRes)
				.b(true).a();
		// Queue processing is LIFO, so the most recently requested image is loaded first.
		e_2 config = new e_2.a_2(context)
				.a(new b(cacheDir))
				.a(options)
				.a(3)
				.a()
				.b(new c())
				.a(QueueProcessingType.LIFO)
				.b()
				.c();

		d_2.a().a(config);
	}

}
