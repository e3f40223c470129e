/*
 * Reads the running app's version name from PackageManager, using the application context from
 * WidgetApplication.
 */
package com.library.android.widget.uri;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.log.LogUtils;

/**
 * 本地工具类
 */
public class AppUtils {

    public static String getAppVersionName() {
        Context context = WidgetApplication.getContext();
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            LogUtils.logDebug(info.versionName);
            versionName = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException("CoreThreadUtils", e);
        }
        return versionName;
    }
}
