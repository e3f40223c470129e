/*
 * Initializes the Logger library with a fixed tag when the class loads and lets callers change its
 * log level later.
 */
package com.zennotec.cocall.util;

import com.orhanobut.logger.LogLevel;

/**
 * 日志工具
 */
public class LogHelper {
    private static com.orhanobut.logger.Settings logger = com.orhanobut.logger.Logger.init("CoCallEvo");

    //设置log
    public static void setLogLevel(LogLevel logLevel) {
        logger.logLevel(logLevel);
    }
}
