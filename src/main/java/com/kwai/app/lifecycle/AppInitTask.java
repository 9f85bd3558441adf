/*
 * Base for application start-up steps: CoreApplication calls onAttachBaseContext and then
 * onApplicationCreate on each registered task, and both do nothing unless overridden.
 */
package com.kwai.app.lifecycle;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AppInitTask {

    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(
            0,
            1,
            1,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Waits 5000 ms on the main looper, then hands the task to a single background thread; queued
     * tasks run one at a time in submit order.
     */
    public static void runOnMainDelayed(final Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EXECUTOR.submit(task);
            }
        }, 5 * 1000);
    }

    public void onAttachBaseContext(Context base) {
    }

    public void onApplicationCreate(Application application) {
    }
}
