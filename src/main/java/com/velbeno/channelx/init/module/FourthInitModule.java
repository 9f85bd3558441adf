/*
 * Init task that passes the application to the crash reporter's init when the application is
 * created.
 */
package com.velbeno.channelx.init.module;

import android.app.Application;

import com.kwai.app.lifecycle.AppInitTask;
import com.velbeno.bugly.Bugly;

/**
 * Starts crash reporting.
 */
public final class FourthInitModule extends AppInitTask {

    @Override
    public void onApplicationCreate(Application application) {
        Bugly.init(application);
    }
}
