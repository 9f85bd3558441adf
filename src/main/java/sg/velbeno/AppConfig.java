package sg.velbeno;

/**
 * Process-wide switches, set by DebugActivity and restored from the settings at start.
 */
public final class AppConfig {
    public static boolean debugMode;
    public static boolean testEnvironment;
    public static boolean DEBUG;
    public static String auditToken;
}
