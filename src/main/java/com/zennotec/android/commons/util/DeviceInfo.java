/*
 * Collects device facts: the line-1 phone number through the system TelephonyManager, and brand,
 * manufacturer, serial, model and SDK level read straight from android.os.Build constants. Only
 * the phone number needs the application context; the other getters work without it.
 */
package com.zennotec.android.commons.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zennotec.android.commons.context.BaseApplication;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * 本机号码；未授权或取不到时为null
     */
    public static String getPhoneNumber() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the number without phone-state permission raises SecurityException, which is
        // turned into null just like a missing context or service.
        try {
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 系统API版本号
     */
    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }
}
