/*
 * Passes fragment lifecycle events on to listeners stored by tag, and is itself a
 * FragmentLifeCycle so DispatcherCallbacks can drive it after register. Each event walks the map's
 * values, so listeners run in HashMap order, not insertion order. A listener must not add or
 * remove tags inside a callback, because the map's iterator fails fast. After onDestroy the map is
 * empty.
 */
package com.velbeno.lifecycle;

import android.support.v4.app.Fragment;

import java.util.HashMap;

public final class LifeCycleDispatcher implements FragmentLifeCycle {
  private HashMap<String, FragmentLifeCycle> lifeCycles;
  private boolean viewCreated;

  public LifeCycleDispatcher() {
    this.lifeCycles = new HashMap<>();
  }

  public final void addLifeCycle(String tag, FragmentLifeCycle lifeCycle) {
    // A tag is usable once until removed; a second add with the same tag throws instead of
    // replacing the listener.
    if (lifeCycles.containsKey(tag)) {
      throw new IllegalArgumentException("IFragmentLifeCycle has been added:" + tag);
    }
    if (viewCreated) {
      StringBuilder sb = new StringBuilder("IFragmentLifeCycle added after viewCreated:");
      sb.append(tag);
    }
    lifeCycles.put(tag, lifeCycle);
  }

  /**
   * Follows the fragment's lifecycle from now on; events it has already passed are not replayed.
   */
  public final void register(Fragment fragment) {
    // Passing false means fragments in child managers are not reported.
    fragment.getFragmentManager().registerFragmentLifecycleCallbacks(new DispatcherCallbacks(this, fragment), false);
  }

  public final void removeLifeCycle(String tag) {
    lifeCycles.remove(tag);
  }

  @Override
  public final void onViewCreated() {
    // Set before the listeners run and never reset here.
    viewCreated = true;
    for (FragmentLifeCycle lifeCycle : lifeCycles.values()) {
      lifeCycle.onViewCreated();
    }
  }

  @Override
  public final void onStart() {
    for (FragmentLifeCycle lifeCycle : lifeCycles.values()) {
      lifeCycle.onStart();
    }
  }

  @Override
  public final void onResume() {
    for (FragmentLifeCycle lifeCycle : lifeCycles.values()) {
      lifeCycle.onResume();
    }
  }

  @Override
  public final void onPause() {
    for (FragmentLifeCycle lifeCycle : lifeCycles.values()) {
      lifeCycle.onPause();
    }
  }

  @Override
  public final void onStop() {
    for (FragmentLifeCycle lifeCycle : lifeCycles.values()) {
      lifeCycle.onStop();
    }
  }

  @Override
  public final void onDestroy() {
    for (FragmentLifeCycle lifeCycle : lifeCycles.values()) {
      lifeCycle.onDestroy();
    }
    // Cleared only after every listener has received onDestroy.
    lifeCycles.clear();
  }

  @Override
  public final void onCreate() {
    for (FragmentLifeCycle lifeCycle : lifeCycles.values()) {
      lifeCycle.onCreate();
    }
  }
}
