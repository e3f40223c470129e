/*
 * Activity lifecycle listener that adds register and markUnlocked for AppLockManager to call.
 */
package com.zennotec.cocallmobile.lock;

import android.app.Application;

public abstract class AppLock implements Application.ActivityLifecycleCallbacks {
    public abstract void register();

    public abstract void markUnlocked();
}
