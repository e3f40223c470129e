/*
 * Forwards the context to ImageLoaderConfig.initImageLoader and does nothing else; it keeps no
 * state.
 */
package com.library.android.widget.photo.util;

import android.content.Context;

import com.library.android.widget.photo.config.ImageLoaderConfig;

/**
 * 图片组件初始化
 */
public class PhotoUtils {

	public static void init(Context context) {
		ImageLoaderConfig.initImageLoader(context);
	}
}
