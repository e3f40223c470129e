/*
 * Measures how long an Activity runs and reports it through LogFacade.trace; logBoot separately
 * emits a BOOT trace carrying device and app details. start records the current time and the
 * simple name under the activity's full class name in two shared static maps. stop removes both
 * entries and, if a start time existed, logs the elapsed milliseconds as a DURATION trace. start
 * must come before stop for the same class: a second start overwrites the first time, and a stop
 * without a start logs nothing.
 */
package com.zennotec.android.commons.log;

import android.app.Activity;
import android.app.Application;

import com.zennotec.android.commons.util.AppInfo;
import com.zennotec.android.commons.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity或其它类的运行时间跟踪工具类
 */
public class ActivityTracer {
	/**
	 * Keyed by full class name, so two live instances of one Activity class share a single entry.
	 */
	private static final Map<String, Long> startTimes = new HashMap<String, Long>();

	private static final Map<String, String> activityNames = new HashMap<String, String>();

	public static void start(Activity activity) {
		String className = getClassName(activity);
		String simpleClassName = getSimpleClassName(activity);
		ActivityTracer.activityNames.put(className, simpleClassName);
		ActivityTracer.recordStart(className);
	}

	public static void stop(Activity activity) {
		String orgClassName = getClassName(activity);
		ActivityTracer.recordStop(orgClassName);
	}

	private static void recordStart(String className) {
		ActivityTracer.startTimes.put(className, System.currentTimeMillis());
	}

	private static void recordStop(String className) {
		// Removing both entries lets a later start begin fresh; e.g. start at 1000 ms and stop at
		// 1450 ms logs 450.
		Long st = ActivityTracer.startTimes.remove(className);
		String simpleClassName = ActivityTracer.activityNames.remove(className);
		if (st != null) {
			logDuration(className, simpleClassName,
					System.currentTimeMillis() - st);
		}
	}

	public static void logBoot(Application app) {
		Map<String, Object> extraInfo = new HashMap<String, Object>();
		// 默认不输出应用版号与包名
		extraInfo.put("recordAppInfo", Boolean.toString(true));
		// 默认不输出手机号码，IMEI，IMSI与序列号
		extraInfo.put("recordPhoneInfo", Boolean.toString(true));
		extraInfo
				.put("phoneNumber1", DeviceInfo.getPhoneNumber());
		extraInfo.put("brand", DeviceInfo.getBrand());
		extraInfo.put("manufacturer",
				DeviceInfo.getManufacturer());
		extraInfo.put("serial", DeviceInfo.getSerial());
		extraInfo.put("phoneModel",
				DeviceInfo.getPhoneModel());
		extraInfo.put("osVersion", String.valueOf(
				DeviceInfo.getOsVersion()));
		extraInfo.put("context", app.getClass().getName());
		extraInfo.put("logType",
				TraceLogType.BOOT.getTypeName());
		LogFacade
				.trace(app.getClass().getSimpleName(),
						AppInfo.getPackageName2() + " inited", extraInfo);
	}

	private static void logDuration(String className, String simpleClassName,
			long duration) {
		Map<String, Object> extraInfo = new HashMap<String, Object>();
		extraInfo.put("runTime",
				String.valueOf(duration));
		extraInfo.put("logType",
				TraceLogType.DURATION.getTypeName());
		LogFacade.trace(
				simpleClassName, className + "runned " + duration
				+ "ms", extraInfo);
	}

	private static String getClassName(Activity activity) {
		return activity.getClass().getName();
	}

	private static String getSimpleClassName(Activity activity) {
		return activity.getClass().getSimpleName();
	}
}
