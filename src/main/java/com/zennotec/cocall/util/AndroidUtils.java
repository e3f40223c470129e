/*
 * Static helpers for unit conversion, resource lookup by name, connectivity and vibration. All of
 * them resolve resources and system services through App.getInstance(), so they work only after
 * App.onCreate has set the instance.
 */
package com.zennotec.cocall.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.util.TypedValue;

import com.library.android.widget.uri.UriPathUtils;
import com.zennotec.cocall.App;

/**
 * 系统相关工具
 */
public class AndroidUtils {

    // 新消息震动时长（毫秒）
    private static final long VIBRATE_MILLIS = 200L;

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                App.getInstance().getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Resources.getDimension returns the value already converted to pixels, as a float.
     */
    public static float getDimension2(int resId) {
        return App.getInstance().getResources().getDimension(resId);
    }

    /**
     * 按名称查找图片资源（先 drawable 后 mipmap），找不到时返回 0
     */
    public static int getDrawableResId(String name) {
        Context context = App.getInstance();
        Resources res = context.getResources();
        // getIdentifier returns 0 when nothing matches, so a name found in drawable shadows the
        // same name in mipmap.
        int resId = res.getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            resId = res.getIdentifier(name, "mipmap", context.getPackageName());
        }
        return resId;
    }

    /**
     * 按名称取图片，找不到时返回 null
     */
    public static Drawable getDrawable2(String name) {
        int resId = getDrawableResId(name);
        return resId == 0 ? null : App.getInstance().getResources().getDrawable(resId);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return UriPathUtils.getPathFromUri(context, uri);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service or no active network counts as offline.
        return info != null && info.isConnected();
    }

    public static void vibrate2() {
        Vibrator vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator are skipped silently.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }
}
