/*
 * Orders log levels by an integer value, from VERBOSE at 100 up to TRACE at 700, and resolves
 * level names case-insensitively.
 */
package com.zennotec.android.commons.log;

public enum LogLevel {
	VERBOSE(100), DEBUG(200), INFO(300), WARN(400), ERROR(500), ASSERT(600), TRACE(
			700);

	int value;

	LogLevel(int value) {
		this.value = value;
	}

	public static boolean isValidLogLevel(String levelName) {
		return getLogLevel(levelName) != null;
	}

	public static LogLevel getLogLevel(String levelName) {
		LogLevel l = null;
		// Blank or unknown names return null; e.g. 'warn' is upper-cased to 'WARN' and matches.
		if (org.apache.commons.lang.StringUtils.isNotBlank(levelName)) {
			String levelName2 = levelName.toUpperCase();
			LogLevel[] levels = LogLevel.values();
			for (LogLevel level : levels) {
				if (level.name().equals(levelName2)) {
					l = level;
					break;
				}
			}
		}
		return l;
	}

	public int comparePriorityTo(LogLevel another) {
		int x = this.value;
		int y = another.value;
		// Returns -1, 0 or 1 by value, e.g. DEBUG against INFO gives -1.
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}
}
