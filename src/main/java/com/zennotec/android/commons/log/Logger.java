/*
 * Defines the contract every logger implements: one method per level, a trace call carrying a map
 * of extra fields, an isLoggable check that callers make before logging, and init taking the
 * logger's own settings plus the per-tag levels.
 */
package com.zennotec.android.commons.log;

import java.util.Map;

/**
 * 所有日志类的超类，所有日志类均应继承自该接口<br>
 * 日志组件核心功能的接口<br>
 * 所有日志均使用String格式<br>
 */
public interface Logger {
	void verbose(String tag, String info);

	void debug(String tag, String info);

	void info(String tag, String info);

	void warn(String tag, String info);

	void error(String tag, String info);

	void error(String tag, String info, Throwable exception);

	void error(String tag, Throwable exception);

	boolean isLoggable(String tag, LogLevel level);

	void init(Map<String, String> configInEl, Map<String, String> props);

	void trace(String tag, String info, Map<String, Object> extraInfo);

	/**
	 * 客户端诊断日志
	 * @param tag
	 * @param info
	 * @param exception
	 */
	void wtf(String tag, String info, Throwable exception);
}
