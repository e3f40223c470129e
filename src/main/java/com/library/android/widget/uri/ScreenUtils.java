/*
 * Returns the width or height, in pixels, of the default display, read through the window manager
 * of the given activity.
 */
package com.library.android.widget.uri;

import android.app.Activity;
import android.app.ActivityManager;

public class ScreenUtils {

    protected static ActivityManager activityManager = null;

    public static int getScreenWidth(Activity activity) {
        return activity.getWindow().getWindowManager().getDefaultDisplay()
            .getWidth();
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getWindow().getWindowManager().getDefaultDisplay()
            .getHeight();
    }

}
