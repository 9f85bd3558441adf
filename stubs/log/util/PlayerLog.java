package log.util;

import android.util.Log;

/**
 * Stand-in for the player SDK's log.util.PlayerLog, which no package registry serves: writes to
 * the Android log.
 */
public final class PlayerLog {
    private PlayerLog() {
    }

    public static void warn(String message) {
        Log.w("PlayerLog", message);
    }
}
