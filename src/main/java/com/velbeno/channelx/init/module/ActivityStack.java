/*
 * Keeps live activities ordered by their last start or resume; destroying an activity drops it, so
 * the list's end holds the most recent one.
 */
package com.velbeno.channelx.init.module;

import android.app.Activity;

import com.kwai.app.lifecycle.ActivityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, the one shown last at the end of the list.
 */
public final class ActivityStack extends ActivityListener<Activity> {

    public final List<Activity> activities = new ArrayList<>();

    public ActivityStack() {
        super(Activity.class);
    }

    public boolean isEmpty() {
        return activities.isEmpty();
    }

    @Override
    public void onStarted(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Removing first keeps each activity in the list once; e.g. [A, B] with A resumed becomes [B,
     * A].
     */
    private void moveToTop(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }
}
