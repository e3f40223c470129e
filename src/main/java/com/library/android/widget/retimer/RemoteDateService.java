/*
 * A bound Android service that, on each bind or rebind, replaces its single-thread scheduler and
 * starts a task that runs once a second from the moment of binding. The scheduler lives until
 * onDestroy shuts it down. Unbinding only logs, so ticks keep running while the service exists.
 * Start requests only log and ask the platform to redeliver the last intent after a kill.
 */
package com.library.android.widget.retimer;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.library.android.widget.log.LogUtils;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RemoteDateService extends Service {

    private String tag = "CoreRemoteDateService";
    /**
     * Created in onCreate and returned unchanged from every onBind.
     */
    private LocalBinder binder;

    private int period = 900;

    @Deprecated
    private Timer timer = null;

    private ScheduledExecutorService executor = null;


    @Override
    public void onCreate() {
        binder = new LocalBinder();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.infoWithTag(tag, "bindService方式启动");
        // Must come before scheduleTick, which uses the executor field without a null check.
        startExecutor();
        scheduleTick();
        return binder;
    }


    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LogUtils.infoWithTag(tag, "rebindService方式启动");
        startExecutor();
        scheduleTick();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.infoWithTag(tag, "unbindService");
        // Returns the base result; the platform calls onRebind for a later bind only when this
        // returns true.
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Shutting down the executor stops its periodic task along with the service.
        stopExecutor();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.infoWithTag(tag, "startService方式启动");
        super.onStartCommand(intent, flags, startId);
        // 当服务被系统强制关闭的时候自动重新启动，并传递最后一个意图
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.infoWithTag(tag, "系统内存不足，需要强制关闭本service");
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.infoWithTag(tag, "系统trimMemory，需要强制关闭本service");
    }


    /**
     * 开启执行器
     */
    private void startExecutor() {
        // Shutting down first drops any earlier executor and its task, so the null check below
        // always passes and each call ends with a fresh executor.
        stopExecutor();
        if (executor == null) {
            // 开启执行器，设置执行器内的线程为1
            executor = Executors.newScheduledThreadPool(1);
        }
    }

    private void scheduleTick() {
        // 立即开始,间隔1秒执行一次
        executor.scheduleAtFixedRate(
                new TickTask(), 0, 1, TimeUnit.SECONDS
        );
        LogUtils.infoWithTag(tag, "startScheduledExecutorService");
    }


    /**
     * 停止执行器
     */
    private void stopExecutor() {
        if (executor != null) {
            executor.shutdown();
        }
        executor = null;
    }

    /**
     * 暴露在外的服务访问接口
     */
    public class LocalBinder extends Binder {

    }

    /**
     * 计时任务
     */
    public class TickTask implements Runnable {

        @Override
        public void run() {

        }
    }

}
