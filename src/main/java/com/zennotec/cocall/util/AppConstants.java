package com.zennotec.cocall.util;

import com.zennotec.cocall.App;

import java.io.File;

/**
 * App常量
 */
public class AppConstants {


    // 数据目录
    public static final String dataDir = App.getInstance().getCacheDir().getAbsolutePath() + File.separator + "data";
    // 缓存目录
    public static final String cacheDir = App.getInstance().getCacheDir().getAbsolutePath();
    // 网络缓存目录
    public static final String netCacheDir = dataDir + "/NetCache";

    // 网络cache开关
    public static final Boolean enabled = true;

    public static final Integer maxValue = Integer.MAX_VALUE;
    // 最大cache大小，1024MB
    public static final Integer maxCacheSize = 1024 * 1024 * 1024;
    // 最大retry次数
    public static final Integer maxRetry = 10;
    // 重试次数计数
    public static int retryCount = 0;

    // 缓存的文件路径
    public static final String FILE_DIR = dataDir + "/File";
    public static final String cameraTempPath = dataDir + "/Camera/temp_capture.jpg";
    /**
     * compressDir and recordDir end with "/", but FILE_DIR does not, so callers must join them
     * differently.
     */
    public static final String compressDir = dataDir + "/Compress/";

    // 录音文件路径
    public static final String recordDir = dataDir + "/Record/";


    // 被踢出广播
    public static String systemKickAction = "system_kick";
    public static String newVersionUpdateAction = "system_new_version_update";

}
