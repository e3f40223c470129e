/*
 * Opens GesturePwdAty over a resumed activity once gesture passwords are enabled and at least 60
 * seconds have passed since lastUnlockTime. Each pause counts as an unlock except for the lock
 * screen itself and an activity that launched it less than 2 seconds before. lockTimes maps each
 * activity to the time it launched the lock screen and is cleared on destroy. Both maps and
 * timestamps are static, so every instance shares them.
 */
package com.zennotec.cocallmobile.lock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zennotec.cocall.App;
import com.zennotec.cocall.util.AppPrefs;
import com.zennotec.cocallmobile.ui.activity.GesturePwdAty;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AppLockCallbacks extends AppLock {
    private static ConcurrentMap<Object, Long> lockTimes = new ConcurrentHashMap<>();

    /**
     * Starts at 0, so the first resume after process start locks whenever gestures are enabled.
     */
    private static long lastUnlockTime = 0;

    private App app;

    public AppLockCallbacks(Application application) {
        this.app = (App) application;
    }

    @Override
    public void register() {
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("DefaultAppLock", "onActivityResumed: " + "");
        // The lock screen is skipped so that resuming it does not launch another copy of itself.
        if (activity.getClass() == GesturePwdAty.class) {
            return;
        }

        if (shouldLock()) {
            // Recorded before launching so that the pause caused by this launch is caught by
            // wasRecentlyPaused.
            lockTimes.put(activity, System.currentTimeMillis());
            activity.startActivity(new Intent(activity, GesturePwdAty.class));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("DefaultAppLock", "onActivityPaused: " + "");
        if (activity.getClass() == GesturePwdAty.class) {
            return;
        }

        // Without this check, the pause caused by opening the lock screen would set lastUnlockTime
        // and the lock would be lifted without any gesture.
        if (wasRecentlyPaused(activity)) {
            return;
        }

        markUnlocked();
    }

    // True if this activity launched the lock screen less than 2 seconds ago
    private boolean wasRecentlyPaused(Activity activity) {
        // E.g. an entry recorded at 10000 counts a pause at 11500 as recent (12000 > 11500), but
        // not a pause at 12000.
        return lockTimes.containsKey(activity)
                ? lockTimes.get(activity) + 2000 > System.currentTimeMillis()
                : false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the entry keeps destroyed activities from staying referenced as map keys.
        lockTimes.remove(activity);
    }

    @Override
    public void markUnlocked() {
        lastUnlockTime = System.currentTimeMillis();
    }

    /**
     * E.g. with lastUnlockTime 100000, a resume at 159999 does not lock and one at 160000 does.
     */
    public boolean shouldLock() {
        //在配置[开启手势密码]选项,且离最近一次解锁或切换到后台已有一段时间(60秒)
        return isGestureEnabled()  && System.currentTimeMillis() >= (lastUnlockTime + 60 * 1000);
    }

    public boolean isGestureEnabled(){
        return AppPrefs.isGesturePwdEnabled();
    }
}
