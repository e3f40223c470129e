/*
 * Builds a path in the pictures cache directory named after the current epoch milliseconds plus
 * fileExt, which is given without its dot.
 */
package com.library.android.widget.temp;

import android.content.Context;

import com.library.android.widget.basic.config2.CachePaths;
import com.library.android.widget.file.FileUtils;

import java.io.File;
import java.util.Date;

/**
 * 放置基础临时文件的路径
 *
 */
public class TempFilePaths {

	public static String getTempFilePath(Context context,String fileExt){
        File cacheDir = FileUtils.getDiskCacheDir(context,CachePaths.picsDir);
        StringBuilder filePathBuilder = new StringBuilder(cacheDir.getAbsolutePath());
        // Gives "<cacheDir>/<millis>.<ext>". No file is created, and two calls in the same
        // millisecond with the same extension return the same path.
        filePathBuilder.append("/").append(new Date().getTime()).append(".").append(fileExt);
        return filePathBuilder.toString();
	}
}
