/*
 * Base for per-activity callbacks: a listener names an Activity class, and the dispatcher calls
 * its instance hooks, which do nothing unless overridden, for each matching activity.
 */
package com.kwai.app.lifecycle;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ActivityListener<T extends Activity> {

    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(
            0,
            1,
            1,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    protected Class<T> activityClass;

    protected T activity;

    public ActivityListener(Class<T> activityClass) {
        this.activityClass = activityClass;
    }

    /**
     * True for any instance of activityClass or a subclass, so a listener built with
     * Activity.class matches every activity, or for the exact instance held in activity; a null
     * argument throws from getClass.
     */
    public final boolean matches(Activity activity) {
        return activityClass.isAssignableFrom(activity.getClass())
                || (this.activity != null && this.activity == activity);
    }

    public static void onActivityCreated() {

    }

    public void onStarted(final T activity) {

    }

    public void onResumed(final T activity) {
    }

    public static void onActivityPaused() {
    }

    public void onStopped(final T activity) {
    }

    public static void onSaveInstanceState() {

    }

    public void onDestroyed(final T activity) {
    }
}
