package com.velbeno.utility;

/**
 * Process-wide flags read on hot paths; isDebug is set at start from the debug setting.
 */
public final class BooleanCache {

    public static volatile boolean isDebug;
}
