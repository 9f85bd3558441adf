/*
 * Fans out each Activity lifecycle callback from the Application to the registered
 * ActivityListener objects, and calls a listener only when its matches test accepts the activity.
 * Listeners live in a copy-on-write set, so each loop walks a snapshot taken when the loop starts,
 * and adds or removes during dispatch do not affect the current pass. Destruction is the one
 * callback that also unregisters listeners.
 */
package com.kwai.app.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@SuppressLint("unchecked")
final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Filled by CoreApplication.addActivityListener; as a set, it keeps a listener added twice
     * only once, judged by equals.
     */
    Set<ActivityListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityListener listener : listeners) {
            if (listener.matches(activity)) {
                ActivityListener.onActivityCreated();
            }
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        for (ActivityListener listener : listeners) {
            if (listener.matches(activity)) {
                listener.onStarted(activity);
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        for (ActivityListener listener : listeners) {
            if (listener.matches(activity)) {
                listener.onResumed(activity);
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        for (ActivityListener listener : listeners) {
            if (listener.matches(activity)) {
                ActivityListener.onActivityPaused();
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        for (ActivityListener listener : listeners) {
            if (listener.matches(activity)) {
                listener.onStopped(activity);
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityListener listener : listeners) {
            if (listener.matches(activity)) {
                ActivityListener.onSaveInstanceState();
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // The snapshot iterator of a copy-on-write set does not support remove, so removal goes
        // through the set itself while the loop goes on over the old snapshot.
        for (Iterator<ActivityListener> iterator = listeners.iterator();
             iterator.hasNext(); ) {
            ActivityListener listener = iterator.next();
            if (listener.matches(activity)) {
                listener.onDestroyed(activity);
                // Only a listener bound to this exact instance is dropped; one that matched by
                // class alone stays registered for later activities.
                if (listener.activity == activity) {
                    listeners.remove(listener);
                }
            }
        }

    }
}
