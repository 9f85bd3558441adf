/*
 * Copies saved settings into static flags and hosts at start; SettingsStore.init must have run
 * first.
 */
package com.velbeno.channelx.init.module;

import android.app.Application;

import com.kwai.app.lifecycle.AppInitTask;
import com.prefs.store.SettingsStore;
import com.velbeno.channelx.api.ApiUrls;
import com.velbeno.utility.BooleanCache;
import com.velbeno.utility.env.AppEnv;

import sg.velbeno.AppConfig;

/**
 * Restores what DebugActivity saved: the debug switches, the API host and the audit mode.
 */
public final class SecondInitModule extends AppInitTask {

    @Override
    public void onApplicationCreate(Application application) {
        SettingsStore settings = SettingsStore.Holder.INSTANCE;
        // One saved switch drives all six debug and test flags; an unsaved key gives false.
        boolean debug = settings.getBoolean("debugMode");
        AppConfig.debugMode = debug;
        AppConfig.testEnvironment = debug;
        AppConfig.DEBUG = debug;
        AppEnv.DEBUG = debug;
        AppEnv.TEST = debug;
        BooleanCache.isDebug = debug;
        // Each host keeps its built-in value unless an override was saved.
        ApiUrls.apiHost = settings.get("suoApiHost", String.class, ApiUrls.apiHost);
        ApiUrls.testIdHost = settings.get("suoIdHost", String.class, ApiUrls.testIdHost);
        // A saved token counts only while audit mode is on; otherwise it is set to null.
        AppConfig.auditToken = settings.getBoolean("useAuditMode") ? settings.get("auditToken", String.class, null) : null;
    }
}
