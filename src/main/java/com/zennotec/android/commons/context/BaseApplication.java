/*
 * Application base class that installs itself as the process-wide uncaught exception handler. On a
 * crash it logs the error and shows a toast. It then finishes activities and stops services, which
 * it finds by reflection on framework fields. It schedules a relaunch of the launcher activity
 * through AlarmManager and kills the process. A restart timestamp kept in default
 * SharedPreferences lets a second crash inside restartIntervalMillis close the app without another
 * relaunch.
 */
package com.zennotec.android.commons.context;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.zennotec.android.commons.util.AppPreferences;
import com.zennotec.android.commons.util.ConfigLoader;
import com.zennotec.android.commons.log.ActivityTracer;
import com.zennotec.android.commons.log.LogFacade;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * 应用程序入口类，处理全局异常和通用初始化逻辑，特别注意进程异常终止后的通配处理
 *
 * @see android.app.Application
 */
public abstract class BaseApplication extends Application implements Thread.UncaughtExceptionHandler {
    /**
     * Set in onCreate. finishActivities and stopServices read its base context, so they need
     * onCreate to have run first.
     */
    protected static BaseApplication instance;
    /**
     * Null until onCreate, so getAppContext returns null before then.
     */
    private static Context appContext;

    /**
     * The handler that was installed before this one. handleCrash falls back to it when its own
     * shutdown steps throw.
     */
    protected Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Toast text shown when no restart was recorded inside the window. It is protected, so
     * subclasses can replace it.
     */
    protected String systemErrorMessage = "\u672a\u77e5\u7cfb\u7edf\u9519\u8bef\uff0c\u8f6f\u4ef6\u5c06\u81ea\u52a8\u91cd\u542f\uff0c\u6211\u4eec\u5c06\u5c3d\u5feb\u89e3\u51b3\u6b64\u95ee\u9898\uff01";
    /**
     * Crash-loop window in milliseconds. wasRestartedRecently treats zero or negative values as
     * 30000.
     */
    protected int restartIntervalMillis = 30000;
    /**
     * Null until first computed, then cached. The checks in uncaughtException and handleCrash
     * therefore agree even though time passes during the toast sleep between them.
     */
    private Boolean restartedRecently;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();

        //初始化App全局对象
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler must be read before this call replaces it, or the fallback would
        // point back at this object.
        Thread.setDefaultUncaughtExceptionHandler(this);
        AppPreferences.init(appContext);
        // Registered initializers run here, before ConfigLoader.init, so the config properties are
        // not loaded yet when they run.
        ApplicationInitRegister.INSTANCE.init(appContext);
        ConfigLoader.init(appContext);
        LogFacade.init(appContext);

        ActivityTracer.logBoot(this);
    }

    /**
     * Asks PackageManager for this package's launcher intent and returns the class name of its
     * component. restartApp uses that name as the relaunch target.
     */
    protected String getLaunchActivityName() {
        String packageName = getPackageName();
        PackageManager packageManager = getPackageManager();
        ComponentName componentName = packageManager.getLaunchIntentForPackage(packageName).getComponent();
        return componentName.getClassName();
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        // Logged first, so the stack trace is recorded even if a later shutdown step fails.
        LogFacade.wtf(getClass().getSimpleName(), throwable.getMessage(), throwable);

        // Example with a 30000 ms window: a restart recorded 10000 ms ago counts as recent. That
        // gives the shorter 1500 ms toast, and handleCrash skips the relaunch.
        if (!wasRestartedRecently()) {
            showToast(systemErrorMessage, 2500);
        } else {
            showToast("\u672a\u77e5\u7cfb\u7edf\u9519\u8bef\uff0c\u7a0b\u5e8f\u5c06\u81ea\u52a8\u5173\u95ed", 1500);
        }

        handleCrash(thread, throwable);
    }

    /**
     * The new thread prepares its own Looper so the Toast has a message loop, because the crashing
     * thread cannot be relied on to run one. The caller then sleeps for showTimeMillis so the
     * toast can appear before the process is killed, and an interrupt only shortens that wait.
     */
    private void showToast(final String message, int showTimeMillis) {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        try {
            Thread.sleep(showTimeMillis);
        } catch (InterruptedException e) {
            //ignored
        }
    }

    /**
     * 关闭Activity、Service,重启App
     *
     * @param thread    当前线程，即异常工作的线程
     * @param throwable 异常堆栈信息
     */
    protected void handleCrash(Thread thread, Throwable throwable) {
        // Any Throwable from the reflective steps lands in the catch below instead of escaping the
        // handler.
        try {
            //结束所有Activity
            finishActivities();
            //立即关闭所有Service
            stopServices();
            //尝试重启App
            if (!wasRestartedRecently()) {
                // Skipped when a restart is already recorded inside the window, so repeated
                // crashes end with the process killed and no new alarm.
                restartApp();
            }
            // The alarm set by restartApp outlives this process and launches the activity about
            // one second later.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Throwable ex) {
            // Reached only when finishing, stopping or restarting threw. The crash then goes to
            // the earlier handler, or the process is simply killed.
            if (defaultExceptionHandler != null) {// 使用默认处理流程
                defaultExceptionHandler.uncaughtException(thread, throwable);
            } else {// 直接结束进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * A stored value of -1 means no restart was ever recorded. Example: last restart at 1000, now
     * 25000, window 30000 gives 24000 <= 30000, so the result is true, and the boundary itself
     * counts as recent.
     */
    private boolean wasRestartedRecently() {
        if (restartedRecently == null) {
            boolean wasRestarted = false;
            long current = System.currentTimeMillis();
            long lastTimestamp = getSharedPrefs().getLong("uncaughtException.restart.timeMillis", -1);
            if (lastTimestamp != -1) {
                int confInterval = restartIntervalMillis;
                int newInterval = (confInterval > 0 ? confInterval : 30 * 1000);
                if (current - lastTimestamp <= newInterval) {
                    wasRestarted = true;
                }
            }
            restartedRecently = wasRestarted;
            return wasRestarted;
        } else {
            return restartedRecently;
        }
    }

    private void recordRestartTime() {
        // commit writes synchronously, so the timestamp is persisted before killProcess runs.
        getSharedPrefs().edit().putLong("uncaughtException.restart.timeMillis", System.currentTimeMillis()).commit();
    }

    /**
     * Both the read in wasRestartedRecently and the write in recordRestartTime go through here, so
     * an override changes both together.
     */
    protected SharedPreferences getSharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    protected void restartApp() {
        String launchActivityClassName = getLaunchActivityName();
        // Blank, empty or null names schedule nothing and record no restart time.
        if (org.apache.commons.lang.StringUtils.isNotBlank(launchActivityClassName)) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), launchActivityClassName);
            PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time, and the alarm fires about 1000 ms from now without waking
            // a sleeping device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
            // Recorded only after an alarm was set, so the next crash within the window is judged
            // against this restart.
            this.recordRestartTime();
        }
    }

    /**
     * The reflective path goes from the base context's mMainThread field, to that object's
     * mActivities map, to the activity field of each record, and finishes each activity. A missing
     * field throws, and handleCrash catches that.
     */
    public static void finishActivities() throws Throwable {
        Class activityThreadClass = instance.getBaseContext().getClass();
        Field mainThreadField = activityThreadClass.getDeclaredField("mMainThread");
        mainThreadField.setAccessible(true);
        Object activityThread = mainThreadField.get(instance.getBaseContext());
        Class activityThreadClass1 = activityThread.getClass();
        Field activitiesField = activityThreadClass1.getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map activities = (Map) activitiesField.get(activityThread);
        if (activities != null && !activities.isEmpty()) {
            for (Object activityClientRecord : activities.values()) {
                Class activityClientRecordClass = activityClientRecord.getClass();
                Field activityField = activityClientRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityClientRecord);
                activity.finish();
            }
        }
    }

    /**
     * Follows the same mMainThread path to the mServices map. Each value that is a Service gets
     * stopSelf, and its simple name is added to the log text followed by a semicolon, so two
     * services A and B give "A;B;".
     */
    public static void stopServices() throws Throwable {
        Class activityThreadClass = instance.getBaseContext().getClass();
        Field mainThreadField = activityThreadClass.getDeclaredField("mMainThread");
        mainThreadField.setAccessible(true);
        Object activityThread = mainThreadField.get(instance.getBaseContext());
        Class activityThreadClass1 = activityThread.getClass();
        Field mServicesField = activityThreadClass1.getDeclaredField("mServices");
        mServicesField.setAccessible(true);
        Map mServices = (Map)mServicesField.get(activityThread);

        // A null or empty map returns early and logs nothing.
        if (mServices == null || mServices.isEmpty()) {
            return;
        }

        Collection<?> services = mServices.values();
        StringBuilder builder = new StringBuilder();
        for (Object service : services) {
            if (service instanceof Service) {
                Service s = (Service) service;
                builder.append(s.getClass().getSimpleName()).append(";");
                s.stopSelf();
            }
        }

        // Logs only when at least one Service was stopped.
        if (!(builder.toString().isEmpty())) {
            LogFacade.info(instance.getClass().getSimpleName(),
                    "\u7cfb\u7edf\u5d29\u6e83\u65f6\u5173\u95ed\u4e86\u4ee5\u4e0bservice" + builder.toString());
        }
    }
}
