package com.velbeno.utility.env;

/**
 * Build environment flags, set from the debug setting at start.
 */
public final class AppEnv {
    public static boolean DEBUG;
    public static boolean TEST;
}
