/*
 * Opens the private SharedPreferences file named APP_DEFAULT and keeps it in a static field.
 * BaseApplication.onCreate calls init, and each call replaces the stored instance.
 */
package com.zennotec.android.commons.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 实例的管理
 */
public final class AppPreferences {

    private static final String tag = AppPreferences.class.getSimpleName();

    private static SharedPreferences preferences = null;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("APP_DEFAULT", Context.MODE_PRIVATE);
    }
}
