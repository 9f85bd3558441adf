package com.velbeno.lifecycle;

/**
 * The fragment lifecycle events a presenter can follow; each one it does not need stays a no-op.
 */
public interface FragmentLifeCycle {
    default void onCreate() {
    }

    default void onViewCreated() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onDetach() {
    }
}
