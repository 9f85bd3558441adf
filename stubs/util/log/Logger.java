// Stand-in for the KPG SDK's logger (util.log.Logger), which no registry serves: writes to logcat.
package util.log;

import android.util.Log;

public final class Logger {

    public static void log(String message) {
        Log.i("kpg", message);
    }

    public static void logFormat(String format, Object... args) {
        Log.i("kpg", String.format(format, args));
    }
}
