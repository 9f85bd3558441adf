/*
 * Drives the start-up pipeline: attachBaseContext and onCreate each run every AppInitTask in
 * insertion order, time each call with elapsedRealtime and pass the milliseconds to InitTimer, and
 * onCreate also installs the activity dispatcher. A task or listener must be added before the
 * phase that should see it, and the remaining overrides only defer to Application.
 */
package com.kwai.app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;

public class CoreApplication extends Application {

    private final InitTimer timer = new InitTimer();

    private ActivityLifecycleDispatcher lifecycleCallbacks = new ActivityLifecycleDispatcher();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        InitTimer timer = this.timer;
        // The tasks sit in an ArrayList, so a task that calls addInitTask from inside this loop
        // causes a ConcurrentModificationException.
        for (AppInitTask task : timer.tasks) {
            long start = SystemClock.elapsedRealtime();
            task.onAttachBaseContext(base);
            timer.record(task, "onApplicationAttachBaseContext", SystemClock.elapsedRealtime() - start);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        InitTimer timer = this.timer;
        for (AppInitTask task : timer.tasks) {
            long start = SystemClock.elapsedRealtime();
            task.onApplicationCreate(this);
            timer.record(task, "onApplicationCreate", SystemClock.elapsedRealtime() - start);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public final void addInitTask(AppInitTask task) {
        timer.tasks.add(task);
    }

    public final <T extends Activity> void addActivityListener(ActivityListener<T> listener) {
        // Goes straight into the dispatcher's copy-on-write set, so a dispatch pass that is
        // already running does not see the new listener.
        lifecycleCallbacks.listeners.add(listener);
    }
}
