/*
 * Writes the log component's own diagnostics straight to Android's Log under a fixed tag, so they
 * appear even when no configured logger exists.
 */
package com.zennotec.android.commons.log;

import android.util.Log;

/**
 * 日志组件内部使用的日志输出类，对Android日志进行封装<br>
 * 用于<b>跟踪</b>日志组件中的问题（初使化等），并不作为推荐方式去记录应用程序日志
 */
public abstract class InternalLog {
	private static final String TAG = "LOG4A";

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg, Throwable t) {
		Log.w(TAG, msg, t);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}
}
