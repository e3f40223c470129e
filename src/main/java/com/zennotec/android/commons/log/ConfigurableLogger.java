/*
 * Base for loggers configured from properties. init sets the default level to INFO, reads 'level'
 * and 'tracable' from the logger's own element map, and keeps the per-tag map for later lookups.
 * isLoggable lets TRACE through when traceable is set. Otherwise it compares the requested level
 * with the tag's own level from config, or with the default level when the tag is blank or has no
 * valid entry.
 */
package com.zennotec.android.commons.log;

import org.apache.commons.lang.StringUtils;

import java.util.Map;

/**
 * 可配置的日志
 * <p>提供{@link #init(Map, Map)}方法的默认实现，以及{@link #isLoggable(String, LogLevel)}的实现支持；</p>
 * <p>提供读取日志配置元素{@code level}和{@code tracable}的实现</p>
 */
public abstract class ConfigurableLogger extends LoggerBase {
	protected LogLevel level;

	protected boolean traceable;

	protected Map<String, String> config;

	@Override
	public void init(Map<String, String> configInEl, Map<String, String> config) {
		this.level = LogLevel.INFO;
		if (configInEl != null) {
			// 日志等级
			readLevel(configInEl);
			// 是否可跟踪
			readTraceable(configInEl);
		}
		this.config = config;
	}

	/**
	 * 读取配置元素{@code tracable}到{@link #traceable}；<br>
	 * 如果没有配置{@code tracable}，并且{@link #level}被设置为了
	 * {@linkplain LogLevel#TRACE TRACE}级别，则{@link #traceable}默认为{@code true}
	 * 
	 * @param configInEl
	 */
	protected void readTraceable(Map<String, String> configInEl) {
		String tracable = configInEl.get("tracable");
		// With level TRACE and no 'tracable' value, traceable becomes true; with level INFO and
		// none, parseBoolean(null) yields false.
		if (!StringUtils.isBlank(tracable) || !LogLevel.TRACE.equals(this.level)) {
			this.traceable = Boolean.parseBoolean(tracable);
		} else {
			this.traceable = true;
		}
	}

	/**
	 * 读取配置元素{@code level}到{@link #level} 默认为{@linkplain LogLevel#INFO
	 * INFO}级别；
	 * 
	 * @param configInEl
	 */
	private void readLevel(Map<String, String> configInEl) {
		String levelName = configInEl.get("level");
		// A blank value keeps the INFO default set in init, and so does an unknown name, since
		// getLogLevel returns null for it.
		if (!StringUtils.isNotBlank(levelName)) {
			return;
		}
		LogLevel level = LogLevel.getLogLevel(levelName);
		if (level != null) {
			this.level = level;
		}
	}

	@Override
	public boolean isLoggable(String tag, LogLevel level) {
		boolean loggable = true;
		// 特例1：首先判断是否为TRACE，如果为TRACE并且允许，则可以采集
		if (LogLevel.TRACE.equals(level) && traceable) {
		} else {
			// 普通流程
			if (StringUtils.isNotBlank(tag)) {
				// 针对指定标签模式,如果tag等级提高了，显然没有影响
				String levelName = this.config.get(tag);
				LogLevel tagLevel = StringUtils.isNotBlank(levelName) ? LogLevel.getLogLevel(levelName) : null;
				if (tagLevel != null) {
					// Example: config maps tag 'Net' to 'warn'; a DEBUG request compares as -1
					// against WARN and is refused, even when the default level is lower.
					loggable = level.comparePriorityTo(tagLevel) >= 0;
				} else {
					// 针对默认模式
					if (level.comparePriorityTo(this.level) < 0) {
						loggable = false;
					}
				}
			} else {
				// 针对默认模式
				if (level.comparePriorityTo(this.level) < 0) {
					loggable = false;
				}
			}
		}

		return loggable;
	}
}
