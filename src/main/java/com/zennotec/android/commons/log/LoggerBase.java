/*
 * Implements error(tag, exception) by forwarding it with a null message.
 */
package com.zennotec.android.commons.log;

/**
 * 所有日志的基类，提供几个常用实现
 */
abstract class LoggerBase implements Logger {
	@Override
	public void error(String tag, Throwable exception) {
		this.error(tag, null, exception);
	}
}
