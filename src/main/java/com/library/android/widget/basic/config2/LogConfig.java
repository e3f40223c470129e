/*
 * Flags read from the loaded config on first use. Each is true only when its key says "true" in
 * any case; a missing or blank key means false.
 */
package com.library.android.widget.basic.config2;

public interface LogConfig
{

	String logClosedValue = ConfigLoader.getProperty("loger.closed");

	boolean logClosed = Boolean.valueOf(org.apache.commons.lang.StringUtils.isBlank(logClosedValue) ? "false"
			: logClosedValue);
	String logDebugClosedValue = ConfigLoader
			.getProperty("loger.debug.closed");

	boolean logDebugClosed = Boolean.valueOf(org.apache.commons.lang.StringUtils.isBlank(logDebugClosedValue) ? "false"
			: logDebugClosedValue);
}
