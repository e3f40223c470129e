/*
 * Returns the package name through BaseApplication.getAppContext, which is null until
 * BaseApplication.onCreate has run, so calls must come after it.
 */
package com.zennotec.android.commons.util;

import android.content.Context;

import com.zennotec.android.commons.context.BaseApplication;

/**
 * App信息
 */
public class AppInfo {
    private static String tag = AppInfo.class.getSimpleName();

    // package
    public static String getPackageName2() {
        Context context = BaseApplication.getAppContext();
        return context.getPackageName();
    }
}
