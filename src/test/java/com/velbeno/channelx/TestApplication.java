package com.velbeno.channelx;

import com.facebook.soloader.SoLoader;

/**
 * The app as Robolectric starts it: the host has no native library folder, so SoLoader is put in
 * test mode before the app's own start runs.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
