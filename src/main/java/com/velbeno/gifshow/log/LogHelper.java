/*
 * Holds a public, replaceable LogConfig and copies three log tag ids from LogIds.Id when the class
 * initializes.
 */
package com.velbeno.gifshow.log;

public final class LogHelper {

    public static LogConfig config;

    private static final int viewModuleTag = LogIds.Id.tag_log_view_module;
    private static final int contentPackageTag = LogIds.Id.tag_log_content_package;
    private static final int elementTag = LogIds.Id.tag_log_element;

}
