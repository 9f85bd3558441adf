/*
 * Keeps the application context from init in a static field for later lookup. A null argument only
 * logs a warning and leaves any earlier value in place.
 */
package tv.danmaku.ijk.media.player;

import log.util.PlayerLog;

import android.content.Context;

public class IjkMediaPlayerInitConfig {
    private static Context sAppContext;

    public static void init(Context appContext) {

        if (appContext == null) {
            PlayerLog.warn("init , WARNING:appContext is NULL, we may not use Relinker to load Library");
        } else {
            // Storing the application context rather than the one passed in keeps the static field
            // from holding an activity.
            sAppContext = appContext.getApplicationContext();
        }

    }

    public static Context getAppContext() {
        // Still null if init was never called with a non-null context; callers must handle that.
        if (sAppContext==null) {
            PlayerLog.warn("getAppContext, sAppContext = null");}
        return sAppContext;
    }


}
