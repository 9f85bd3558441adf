package com.velbeno.utility.utils;

/**
 * The ROM the device runs; sName and sVersion are filled once by whoever first tells them.
 */
public final class RomUtils {
    public static String sName;
    public static String sVersion;

    private RomUtils() {
    }

    /**
     * A system property, or null when it cannot be read.
     */
    public static String getProp(String name) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
