/*
 * At application creation, installs on the shared design context a config whose context provider
 * always returns the application.
 */
package com.velbeno.channelx.init.module;

import android.app.Application;
import android.content.Context;

import com.kwai.app.lifecycle.AppInitTask;
import com.velbeno.gifshow.design.DesignConfig;
import com.velbeno.gifshow.design.DesignContext;

/**
 * Gives the design dialogs their config: the application resolves their resources.
 */
public final class SeventhInitModule extends AppInitTask {
    @Override
    public void onApplicationCreate(final Application application) {
        DesignContext.SingletonHolder.getInstance().config = new DesignConfig.ConfigBuilder(
                new DesignConfig.ContextProvider() {
                    @Override
                    public Context getContext() {
                        // The application, not an activity, so the config keeps no screen alive
                        // after it closes.
                        return application;
                    }
                }).build();
    }
}
