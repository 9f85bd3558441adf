package com.velbeno.channelx.app;

/**
 * Process-wide mutable strings, empty until assigned, with no synchronization.
 */
public final class DeviceInfo {
    public static String primaryValue = "";
    public static String secondaryValue = "";
    public static String tertiaryValue = "";
}
