/*
 * Holds device identifiers as mutable static strings, each empty until assigned.
 */
package com.velbeno.channelx.app;

public final class DeviceInfo {
    public static String deviceId = "";
    public static String imei = "";
    public static String model = "";
}
