/*
 * Classifies failures. isNetworkError checks an exception's type, and isServiceUnavailable checks
 * whether the device currently has a connected network.
 */
package com.velbeno.channelx.utils;

import android.net.NetworkInfo;

import com.velbeno.channelx.Application;
import com.velbeno.utility.utils.SystemUtil;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Tells the network's faults from the service's.
 */
public final class ErrorChecker {
    public static boolean isNetworkError(Throwable throwable) {
        // Only the thrown object itself is checked against these four types and their subclasses.
        // A cause wrapped inside another exception is not examined.
        return throwable instanceof UnknownHostException || throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException || throwable instanceof NoRouteToHostException;
    }

    /**
     * With a connected network, a failure is the service's.
     */
    public static boolean isServiceUnavailable() {
        NetworkInfo info = SystemUtil.getActiveNetworkInfo(Application.getInstance());
        // With no active network the info is null, so this returns false.
        return info != null && info.isConnected();
    }
}
