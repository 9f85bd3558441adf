package com.smile.gifshow.annotation.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.smile.gifshow.annotation.provider.Provider;
import com.velbeno.channelx.Application;

/**
 * Hands out the SharedPreferences of the app's one key-value store (SettingsStore's "settings").
 */
public enum PreferenceProvider implements Provider<SharedPreferences> {
    INSTANCE;

    @Override
    public SharedPreferences get() {
        return Application.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
