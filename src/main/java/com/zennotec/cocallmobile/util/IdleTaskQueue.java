/*
 * Runs tasks one at a time in FIFO order on the looper of the thread that built the queue, so the
 * constructor must run on a thread with a Looper. Adding to an empty queue schedules the head, and
 * each finished task schedules the next head.
 */
package com.zennotec.cocallmobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * UI异步任务队列
 * 可以设置任务为空闲时执行
 */
public class IdleTaskQueue {


    private LinkedList<Runnable> pending = new LinkedList<>();
    private MessageQueue messageQueue;
    private TaskHandler handler;

    public IdleTaskQueue() {
        messageQueue = Looper.myQueue();
        handler = new TaskHandler();
    }

    public void enqueue(Runnable task) {
        synchronized (pending) {
            pending.add(task);
            if (pending.size() == 1) {
                runNext();
            }
        }
    }

    /**
     * Callers hold the pending lock. An IdleRunnable head waits until the looper is idle; any
     * other head is posted as message 1.
     */
    void runNext() {
        if (pending.size() > 0) {
            Runnable head = pending.getFirst();
            if (head instanceof IdleRunnable) {
                messageQueue.addIdleHandler(handler);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    private class TaskHandler extends Handler implements MessageQueue.IdleHandler {

        @Override
        public void handleMessage(Message msg) {
            Runnable task;
            synchronized (pending) {
                if (pending.size() == 0) {
                    return;
                }
                task = pending.removeFirst();
            }
            // The task runs outside the lock, so other threads can enqueue while it runs.
            task.run();
            synchronized (pending) {
                runNext();
            }
        }

        @Override
        public boolean queueIdle() {
            handleMessage(null);
            // Returning false removes this idle handler after one task; runNext adds it again for
            // the next idle head.
            return false;
        }
    }

    private class IdleRunnable implements Runnable {

        Runnable task;

        @Override
        public void run() {
            task.run();
        }
    }
}
