/*
 * Forwards FragmentManager lifecycle callbacks for one target fragment to a LifeCycleDispatcher,
 * which passes them on to its own listeners. The manager reports events for every fragment it
 * holds, so each override first lets the base class run and then acts only when the reported
 * fragment is target. On destroy it passes the event on and then unregisters itself, so nothing
 * reaches the dispatcher after onDestroy.
 */
package com.velbeno.lifecycle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public final class DispatcherCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
  /**
   * LifeCycleDispatcher.register creates one instance of this class for each fragment it is given,
   * pairing it with itself here.
   */
  final LifeCycleDispatcher dispatcher;
  final Fragment target;

  public DispatcherCallbacks(LifeCycleDispatcher dispatcher, Fragment target) {
    this.dispatcher = dispatcher;
    this.target = target;
  }

  @Override
  public final void onFragmentCreated(FragmentManager fragmentManager, Fragment fragment, Bundle arguments) {
    super.onFragmentCreated(fragmentManager, fragment, arguments);
    // Reference equality, so another fragment instance, even of the same class, never matches.
    if (fragment == target) {
      dispatcher.onCreate();
    }
  }

  @Override
  public final void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View view, Bundle savedInstanceState) {
    super.onFragmentViewCreated(fragmentManager, fragment, view, savedInstanceState);
    if (fragment == target) {
      dispatcher.onViewCreated();
    }
  }

  @Override
  public final void onFragmentStarted(FragmentManager fragmentManager, Fragment fragment) {
    super.onFragmentStarted(fragmentManager, fragment);
    if (fragment == target) {
      dispatcher.onStart();
    }
  }

  @Override
  public final void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
    super.onFragmentResumed(fragmentManager, fragment);
    if (fragment == target) {
      dispatcher.onResume();
    }
  }

  @Override
  public final void onFragmentPaused(FragmentManager fragmentManager, Fragment fragment) {
    super.onFragmentPaused(fragmentManager, fragment);
    if (fragment == target) {
      dispatcher.onPause();
    }
  }

  @Override
  public final void onFragmentStopped(FragmentManager fragmentManager, Fragment fragment) {
    super.onFragmentStopped(fragmentManager, fragment);
    if (fragment == target) {
      dispatcher.onStop();
    }
  }

  @Override
  public final void onFragmentDestroyed(FragmentManager fragmentManager, Fragment fragment) {
    super.onFragmentDestroyed(fragmentManager, fragment);
    if (fragment == target) {
      dispatcher.onDestroy();
      // Unregistering after onDestroy lets listeners see the destroy first; without it this object
      // would stay registered with the manager after its fragment is gone.
      fragmentManager.unregisterFragmentLifecycleCallbacks(this);
    }
  }
}
