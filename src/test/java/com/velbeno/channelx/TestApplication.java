package com.velbeno.channelx;

import com.facebook.soloader.SoLoader;

/**
 * The app as Robolectric starts it: the host has no native library folder, so SoLoader is put in
 * test mode before the app's own start runs; and the crash reporter's handler, which ends the
 * process on any uncaught error (on the host, the test JVM), gives way to the host's own.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
        SoLoader.setInTestMode();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }
}
