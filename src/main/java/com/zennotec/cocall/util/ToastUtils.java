/*
 * Shows short or long toasts from a string or a resource id, using the App instance as context.
 * When the caller is on another thread, the toast is posted to the main thread.
 */
package com.zennotec.cocall.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zennotec.cocall.App;

/**
 * Toast 提示，可在任意线程调用
 */
public class ToastUtils {

    /**
     * Bound to the main looper once, at class load, so every post runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(App.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        show(App.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // On the main thread the toast is shown synchronously; from any other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), msg, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), msg, duration).show();
                }
            });
        }
    }
}
