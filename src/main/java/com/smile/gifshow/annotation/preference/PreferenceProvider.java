/*
 * Gives Provider users the SharedPreferences file SettingsStore writes, so the store's keys read
 * back here.
 */
package com.smile.gifshow.annotation.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.prefs.store.SettingsStore;
import com.smile.gifshow.annotation.provider.Provider;
import com.velbeno.channelx.Application;

/**
 * Hands out the SharedPreferences of the app's one key-value store.
 */
public enum PreferenceProvider implements Provider<SharedPreferences> {
    INSTANCE;

    @Override
    public SharedPreferences get() {
        // Looks the file up by name on each call and never calls SettingsStore.init.
        return Application.getInstance().getSharedPreferences(SettingsStore.FILE_NAME, Context.MODE_PRIVATE);
    }
}
