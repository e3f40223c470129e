/*
 * Runs one shared once-a-second tick on a single scheduler thread and calls every registered
 * callback on each tick; callbacks made by callbackFor push progress for one task id. After
 * stopTimer both executor and future are null, so resetExecutor must run before startTimer can
 * schedule again, or startTimer throws on the null executor.
 */
package com.library.android.widget.upload.timer;

import com.library.android.widget.log.LogUtils;
import com.library.android.widget.upload.service.UploadTaskHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UploadTimer {

    private String tag = "UploadTimer";
    // Ticks iterate on the executor thread while tasks add and remove callbacks on others.
    private final List<TimerCallback> callbacks = new CopyOnWriteArrayList<TimerCallback>();

    /**
     * Created eagerly with the class, so the executor exists before getInstance returns.
     */
    private static UploadTimer instance = new UploadTimer();

    public static UploadTimer getInstance() {
        return instance;
    }

    private ScheduledExecutorService executor = null;

    public UploadTimer() {
        resetExecutor();
    }

    public void resetExecutor() {
        stopTimer();
        if (executor == null) {
            // 开启执行器，设置执行器内的线程为1
            executor = Executors.newScheduledThreadPool(1);
        }
    }

    private ScheduledFuture<?> future;

    public void startTimer() {
        // The future acts as a started flag: repeat calls schedule nothing until stopTimer clears
        // it.
        if (future == null) {
            // 立即开始,间隔1秒执行一次
            future = executor.scheduleAtFixedRate(
                    new TickRunner(), 0, 1, TimeUnit.SECONDS
            );
            LogUtils.infoWithTag(tag, "startScheduledExecutorService");
        }
    }

    public void stopTimer() {
        if (executor != null) {
            // Shutting down drops the periodic tick, which by default does not continue after
            // shutdown.
            executor.shutdown();
        }
        future = null;
        executor = null;
    }

    private class TickRunner implements Runnable {

        @Override
        public void run() {
            for (TimerCallback callback : callbacks) {
                // An exception from any onTick ends this periodic task, since the scheduler
                // suppresses later runs after a run throws.
                callback.onTick();
            }
        }
    }

    public void addCallback(TimerCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(String taskId) {
        // Only the first callback whose matches accepts taskId is removed; a duplicate
        // registration stays, and no match leaves the list as it was.
        int pos = -1;
        for (int i = 0; i < callbacks.size(); i++) {
            if (callbacks.get(i).matches(taskId)) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            callbacks.remove(pos);
        }
    }

    public TimerCallback callbackFor(final String taskId) {
        return new TimerCallback() {
            // Copied to a field because the matches parameter shadows the captured taskId; a null
            // id would make matches throw.
            private String expectedId = taskId;

            @Override
            public boolean matches(String taskId) {
                return expectedId.equals(taskId);
            }

            @Override
            public void onTick() {
                UploadTaskHelper.notifyTaskProgress(taskId);
            }
        };
    }

    public interface TimerCallback {
        public boolean matches(String taskId);

        public void onTick();
    }
}
