/*
 * Sets the launcher badge count of the running app: it finds the component of the app's launch
 * activity and hands it, with the count, to the shared badger, turning any ShortcutBadgeException
 * into a debug log and a false return.
 */
package com.zennotec.mobile.common.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 桌面图标的未读数角标
 */
public class BadgeHelper {

    private static final String TAG = BadgeHelper.class.getSimpleName();

    private static Badger badger = new DefaultBadger();

    /**
     * 设置角标数字，0为清除；桌面不支持时只记日志
     */
    public static boolean updateCount(Context context, int badgeCount) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // With no launcher entry there is no component to badge, so this ends in the same
            // false return as a badger failure.
            if (launchIntent == null || launchIntent.getComponent() == null) {
                throw new ShortcutBadgeException("no launch activity for " + context.getPackageName());
            }
            ComponentName componentName = launchIntent.getComponent();
            badger.setBadgeCount(context, componentName, badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            Log.d(TAG, "unable to update badge: " + e.getMessage());
            return false;
        }
    }
}
