package com.velbeno.channelx.init.module;

import android.app.Application;

import com.kwai.app.lifecycle.AppInitTask;
import com.velbeno.channelx.image.FrescoInitializer;

/**
 * Sets up Fresco, before any DraweeView is inflated or a cover is prefetched.
 */
public final class SixthInitModule extends AppInitTask {

    @Override
    public void onApplicationCreate(Application application) {
        FrescoInitializer.initialize(application);
    }
}
