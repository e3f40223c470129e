package com.zennotec.android.commons.log;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用系统对外访问的日志功能类，所有日志记录操作测需要调用此类完成
 */
public class LogFacade {
	/**
	 * Null until init runs. Every logging method dereferences it, so init must be called first.
	 */
	private static Logger logger;

	/**
	 * 初使化日志系统，一般应用Android系统的Application类启动前调用
	 * 
	 * @param context
	 *            通常为应用中的入口类
	 */
	public static void init(Context context) {
		logger = LoggerFactory.createLogger(context);
		if (logger == null) {
			InternalLog.error("日志组件未正确初使化，请检查assets/log4a.properties配置");
		}
	}

	/**
	 * 记录一般信息，{@linkplain LogLevel#VERBOSE VERBOSE}级别
	 * 
	 * @param tag
	 *            标识，一般为日志的发生类
	 * @param msg
	 *            记录的内容
	 */
	public static void verbose(String tag, String msg) {
		// The level check runs here, and the write method is only called once it passes.
		if (logger.isLoggable(tag, LogLevel.VERBOSE)) {
			logger.verbose(tag, msg);
		}
	}

	/**
	 * 记录调试信息，{@linkplain LogLevel#DEBUG DEBUG}级别
	 */
	public static void debug(String tag, String msg) {
		if (logger.isLoggable(tag, LogLevel.DEBUG)) {
			logger.debug(tag, msg);
		}
	}

	/**
	 * 记录运行信息，{@linkplain LogLevel#INFO INFO}级别
	 */
	public static void info(String tag, String msg) {
		if (logger.isLoggable(tag, LogLevel.INFO)) {
			logger.info(tag, msg);
		}
	}

	/**
	 * 记录警告信息，{@linkplain LogLevel#WARN WARN}级别
	 */
	public static void warn(String tag, String msg) {
		if (logger.isLoggable(tag, LogLevel.WARN)) {
			logger.warn(tag, msg);
		}
	}

	/**
	 * 记录错误信息，{@linkplain LogLevel#ERROR ERROR}级别
	 */
	public static void error(String tag, String msg) {
		if (logger.isLoggable(tag, LogLevel.ERROR)) {
			logger.error(tag, msg);
		}
	}

	/**
	 * {@linkplain #error(String, String) 记录错误信息}，记录异常对象
	 * 
	 * @see #error(String, String)
	 */
	public static void error(String tag, Throwable t) {
		if (logger.isLoggable(tag, LogLevel.ERROR)) {
			logger.error(tag, t);
		}
	}

	/**
	 * 采集用户行为特征，以便进行数据分析，与Debug用{@linkplain #verbose(String, String)
	 * log}不一样
	 * 
	 * @param tag
	 *            一般为"Android.Context"的名字
	 * @param msg
	 *            内容
	 * @param extraInfo
	 *            附加信息；未指定"logType"时默认为{@link TraceLogType#ACTION}
	 */
	public static void trace(String tag, String msg,
			Map<String, Object> extraInfo) {
		// The caller's map is modified in place: logType is added when absent. A null map is
		// replaced by a new one-entry map.
		if (logger.isLoggable(tag, LogLevel.TRACE)) {
			if (extraInfo == null) {
				extraInfo = new HashMap<String, Object>(1);
			}
			if (!extraInfo.containsKey("logType")) {
				extraInfo.put("logType",
						TraceLogType.ACTION);
			}
			logger.trace(tag, msg, extraInfo);
		}
	}

	/**
	 * 客户端监控
	 * 
	 * @param tag
	 * @param msg
	 * @param t
	 */
	public static void wtf(String tag, String msg, Throwable t) {
		// wtf is gated at the ASSERT level.
		if (logger.isLoggable(tag, LogLevel.ASSERT)) {
			logger.wtf(tag, msg, t);
		}
	}
}
