/*
 * Holds one Handler on the main looper, created when the class loads, through which post queues
 * work for the main thread; checkNotNull throws a message-less NullPointerException.
 */
package com.velbeno.utility;

import android.os.Handler;
import android.os.Looper;

public final class Preconditions {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
