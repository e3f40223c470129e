/*
 * Exposes the widget.debug.opened flag, which is false when the key is missing or blank.
 */
package com.library.android.widget.basic.config2;

public interface WidgetDebugConfig {
	String debugOpenedValue = ConfigLoader.getProperty("widget.debug.opened");
	boolean debugOpened = Boolean
			.valueOf(org.apache.commons.lang.StringUtils.isBlank(debugOpenedValue) ? "false"
					: debugOpenedValue);
}
