package com.velbeno.channelx.init.module;

import android.app.Application;

import com.kwai.app.lifecycle.AppInitTask;
import com.prefs.store.SettingsStore;

/**
 * Opens the key-value store, which every later module and screen reads.
 */
public final class FirstInitModule extends AppInitTask {

    @Override
    public void onApplicationCreate(Application application) {
        SettingsStore.Holder.INSTANCE.init(application);
    }
}
