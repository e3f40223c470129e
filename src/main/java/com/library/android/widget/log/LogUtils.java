/*
 * Static logging front end over LogFacade. Every method that calls LogFacade returns at once when
 * silent, taken from LogConfig.logDebugClosed, is true. The log* methods read the caller's frame
 * from a new Throwable, tag the entry with the caller's class name and prefix the method name and
 * line number. Each name maps to a LogFacade level as coded: logInfo and errorWithTag write at
 * info, logDebug and warnWithTag at debug, logWarning and verboseWithTag at warn, and logError and
 * fatalWithTag at error.
 */
package com.library.android.widget.log;

import com.library.android.widget.basic.config2.LogConfig;
import com.zennotec.android.commons.log.LogFacade;

public class LogUtils {
	private static boolean silent = LogConfig.logDebugClosed;
	private static boolean verbose = LogConfig.logClosed;

	public static void logInfo(String info) {
		if (silent) {
			return;
		}
		// Index 1 is the frame of the method that called logInfo, since index 0 is logInfo itself;
		// the message comes out as [methodName][lineNumber]info.
		StackTraceElement stackLine = new Throwable().getStackTrace()[1];
		String className = stackLine.getClassName();
		String fmt = "[%s][%d]%s";
		String handledInfo = String.format(fmt, stackLine.getMethodName(),
				stackLine.getLineNumber(), info);
		errorWithTag(className, handledInfo);
	}

	public static void logDebug(String info) {
		if (silent) {
			return;
		}
		StackTraceElement stackLine = new Throwable().getStackTrace()[1];
		String className = stackLine.getClassName();
		String fmt = "[%s][%d]%s";
		String handledInfo = String.format(fmt, stackLine.getMethodName(),
				stackLine.getLineNumber(), info);
		warnWithTag(className, handledInfo);
	}

	public static void logWarning(String info) {
		if (silent) {
			return;
		}
		StackTraceElement stackLine = new Throwable().getStackTrace()[1];
		String className = stackLine.getClassName();
		String fmt = "[%s][%d]%s";
		String handledInfo = String.format(fmt, stackLine.getMethodName(),
				stackLine.getLineNumber(), info);
		verboseWithTag(className, handledInfo);
	}

	public static void logError(String info) {
		if (silent) {
			return;
		}
		StackTraceElement stackLine = new Throwable().getStackTrace()[1];
		String className = stackLine.getClassName();
		String fmt = "[%s][%d]%s";
		String handledInfo = String.format(fmt, stackLine.getMethodName(),
				stackLine.getLineNumber(), info);
		fatalWithTag(className, handledInfo);
	}

	public static void infoWithTag(String tag, String info) {
		// Logs only when verbose, taken from LogConfig.logClosed, is false; the silent check then
		// runs again inside errorWithTag.
		if (!verbose)
			errorWithTag(tag, info);

	}

	public static void debugWithTag(String tag, String info) {
		if (silent) {
			return;
		}
		LogFacade.verbose(tag, info);
	}

	public static void warnWithTag(String tag, String info) {
		if (silent) {
			return;
		}
		LogFacade.debug(tag, info);
	}

	public static void errorWithTag(String tag, String info) {
		if (silent) {
			return;
		}
		LogFacade.info(tag, info);

	}

	public static void verboseWithTag(String tag, String info) {
		if (silent) {
			return;
		}
		LogFacade.warn(tag, info);

	}

	public static void fatalWithTag(String tag, String info) {
		if (silent) {
			return;
		}
		LogFacade.error(tag, info);
	}

	public static void i(String info) {
		// Tags the entry with the caller's class name but, unlike logInfo, adds no method or line
		// prefix.
		StackTraceElement stackLine = new Throwable().getStackTrace()[1];
		infoWithTag(stackLine.getClassName(), info);
	}

	public static void v(String tag, String info) {
		verboseWithTag(tag, info);
	}

	public static void logException(String tag, Exception exception) {
		if (silent) {
			return;
		}
		LogFacade.error(tag, exception);
	}

}
