package sg.velbeno;

import android.app.Application;

/**
 * Starts third-party SDKs in the main process; the app has none beyond those its init modules
 * start, so there is nothing to do here.
 */
public final class SdkInitializer {

    public static void init(Application application) {
    }
}
