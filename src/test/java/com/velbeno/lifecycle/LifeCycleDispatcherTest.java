/*
 * Checks that a FragmentLifeCycle added to a LifeCycleDispatcher receives the host fragment's
 * lifecycle, from view creation through destroy and in order. This holds once the dispatcher has
 * been registered with that fragment.
 */
package com.velbeno.lifecycle;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifeCycleDispatcherTest {

    /**
     * Registers its dispatcher with itself in onCreateView; the test adds its presenter before
     * that happens.
     */
    public static class HostFragment extends Fragment {
        final LifeCycleDispatcher dispatcher = new LifeCycleDispatcher();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            dispatcher.register(this);
            return new FrameLayout(inflater.getContext());
        }
    }

    @Test
    public void registeredPresentersFollowTheFragmentUntilItIsDestroyed() {
        final List<String> events = new ArrayList<>();
        HostFragment fragment = new HostFragment();
        fragment.dispatcher.addLifeCycle("presenter", new FragmentLifeCycle() {
            @Override public void onViewCreated() { events.add("viewCreated"); }
            @Override public void onStart() { events.add("start"); }
            @Override public void onResume() { events.add("resume"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onDestroy() { events.add("destroy"); }
        });
        // setup drives the activity to resumed, so the fragment added next is brought up to
        // resumed as well.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // Pausing, stopping and destroying the activity passes the same steps on to the fragment.
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("viewCreated", "start", "resume", "pause", "stop", "destroy"), events);
    }
}
