/*
 * Abstract application base exposing BaseApplication's global context through two static
 * accessors, getContext and wasRestartedRecently, both returning getAppContext() unchanged.
 */
package com.zennotec.android.upgrade.app;

import android.content.Context;

import com.zennotec.android.commons.context.BaseApplication;

/**
 * 应用程序基类，提供全局的 Context
 */
public abstract class UpgradeApplication extends BaseApplication {

    /**
     * 应用的全局 Context，onCreate 之后可用
     */
    public static Context getContext() {
        return getAppContext();
    }

    /**
     * 与 {@link #getContext()} 相同
     */
    public static Context wasRestartedRecently() {
        return getAppContext();
    }
}
