/*
 * Static device helpers: the device's total received traffic in KiB, byte counts as short decimal
 * text, whether a navigation bar is shown, and a full-screen mode that keeps itself on. The
 * methods share no state; hideSystemUi installs a listener on the window's decor view that calls
 * it again whenever the system UI visibility changes.
 */
package sg.velbeno.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public final class Logger {

    private static final TimeZone           DEFAULT_TIME_ZONE  = TimeZone.getDefault();
    private static final TimeZone           TIME_ZONE_GMT8     = TimeZone.getTimeZone("GMT+8");
    private static final SimpleDateFormat   DATE_FORMAT        = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    public static long getTotalRxKb() {
        // TrafficStats.UNSUPPORTED counts as 0; otherwise the byte total is divided by 1024 and
        // truncated, so 1500 bytes give 1. The total is read twice, so the value divided may be a
        // later reading than the one compared.
        long rx = TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes() / 1024;
        return rx;
    }
    /**
     * Decimal units in the default locale's number format: 2500000 gives "2.5M", exactly 1000000
     * takes the K branch as "1000.0K", and 999 stays "999".
     */
    public static String formatBytes(long bytes) {
        if (bytes > 1000000) {
            return String.format("%.1fM", bytes / (float)1000000);
        }
        if (bytes >= 1000) {
            return String.format("%.1fK", bytes / (float)1000);
        }
        return String.valueOf(bytes);
    }

    public static void log(String TAG, String msg, Object... args) {
        StringBuffer sb = new StringBuffer(msg);
        if (args.length > 0) {
            for (Object arg : args) {
                sb.append("\n");
                sb.append(arg);
            }
        }
    }

    private static InputFilter SOURCE_FILTER = new InputFilter() {
        @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            new StringBuilder("filter() called with: source = [").append(source).append("], start = [")
                    .append(start).append("], end = [").append(end).append("], dest = [").append(dest)
                    .append("], dstart = [").append(dstart).append("], dend = [").append(dend).append("]");
            // Matches a non-null source that is "@" or empty; returning "" drops the insertion,
            // while null keeps it as typed.
            if (source != null && "@".contains(source + "")) {
                return "";
            }
            return null;
        }
    };

    private static  Set<String> values = new HashSet<String>();

    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // An id of 0 means the framework has no such resource, and the answer stays false unless
        // the property below says otherwise.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The qemu.hw.mainkeys property, read through reflection on the hidden SystemProperties
        // class, overrides the resource: "1" means hardware keys and no bar, "0" means a bar; any
        // other value or any reflection failure keeps the resource's answer.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }


    public static void hideSystemUi(final Window window) {
        int flags;
        // Immersive sticky mode exists from KitKat on; older versions fall back to low profile
        // with the same hide flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        // The system shows the bars again on user interaction; re-applying the flags on each
        // change hides them again, and each call replaces the view's previous listener.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override public void onSystemUiVisibilityChange(int visibility) {
                Logger.hideSystemUi(window);
            }
        });
    }
}
