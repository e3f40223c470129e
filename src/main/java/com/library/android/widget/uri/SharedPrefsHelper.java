/*
 * Wraps one named SharedPreferences file in mode 0, private to the app, using the application
 * context taken when the helper is constructed. Reads and writes call getSharedPreferences each
 * time. putString2 writes with commit, which saves synchronously and returns whether the write
 * succeeded.
 */
package com.library.android.widget.uri;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.android.widget.basic.applicattion.WidgetApplication;

/**
 * 文件辅助工具类
 */
public class SharedPrefsHelper {
    private String prefsName;
    private int prefsMode;
    private Context context = WidgetApplication.getContext();

    public SharedPrefsHelper(String prefsName) {
        this.prefsName = prefsName;
        this.prefsMode = 0;
    }

    public String getString2(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public boolean putString2(String key, String value) {
        return getEditor().putString(key, value).commit();
    }

    /**
     * 获取SharedPreferences实例
     */
    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(prefsName, prefsMode);
    }

    /**
     * 获取SharedPreferences编辑器
     */
    public SharedPreferences.Editor getEditor() {
        // Each call returns a fresh editor, so changes must be committed on the same editor they
        // were made on.
        return getSharedPreferences().edit();
    }

}
