/*
 * Adapts ConfigurableLogger to android.util.Log, passing each level except trace straight to the
 * matching Log call. Trace messages are dropped and never reported loggable. For other levels, the
 * debugEnabled flag decides whether loggability comes from Log.isLoggable or from the superclass.
 */
package com.zennotec.android.commons.log.impl;

import android.util.Log;

import com.zennotec.android.commons.log.ConfigurableLogger;
import com.zennotec.android.commons.log.LogLevel;

import java.util.Map;

public class AndroidLogger extends ConfigurableLogger {

	/**
	 * When true, isLoggable asks Android's per-tag level setting; it stays false with the
	 * no-argument constructor.
	 */
	private boolean debugEnabled;

	public AndroidLogger() {
		super();
	}

	public AndroidLogger(boolean debugEnabled) {
		super();
		this.debugEnabled = debugEnabled;
	}

	/**
	 * Maps a LogLevel to the matching android.util.Log priority constant; null or any level not
	 * listed gives Integer.MAX_VALUE.
	 */
	private int toAndroidLevel(LogLevel level) {
		int r = Integer.MAX_VALUE;
		if (level != null) {
			if (level.equals(LogLevel.VERBOSE)) {
				r = Log.VERBOSE;
			} else if (level.equals(LogLevel.DEBUG)) {
				r = Log.DEBUG;
			} else if (level.equals(LogLevel.INFO)) {
				r = Log.INFO;
			} else if (level.equals(LogLevel.WARN)) {
				r = Log.WARN;
			} else if (level.equals(LogLevel.ERROR)) {
				r = Log.ERROR;
			} else if (level.equals(LogLevel.ASSERT)) {
				r = Log.ASSERT;
			}
		}
		return r;
	}

	@Override
	public boolean isLoggable(String tag, LogLevel level) {
		// TRACE is checked first, so it is refused even when debugEnabled is set.
		if (LogLevel.TRACE.equals(level)) {
			return false;
		} else if (debugEnabled) {
			return Log.isLoggable(tag, toAndroidLevel(level));
		} else {
			return super.isLoggable(tag, level);
		}
	}

	@Override
	public void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	@Override
	public void trace(String tag, String msg, Map<String, Object> traceContext) {
		// NOTE: 对此等级的日志统一丢弃
	}

	@Override
	public void wtf(String tag, String msg, Throwable t) {
		Log.wtf(tag, msg, t);
	}

	@Override
	public void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	@Override
	public void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	@Override
	public void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	@Override
	public void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	@Override
	public void error(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

}
