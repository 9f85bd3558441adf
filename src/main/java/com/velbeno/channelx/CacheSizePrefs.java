/*
 * Writes two cache-size figures as longs into the SharedPreferences that PreferenceProvider
 * returns, which are fetched once when the class loads. apply() updates memory at once and writes
 * to disk in the background.
 */
package com.velbeno.channelx;

import android.content.SharedPreferences;

import com.smile.gifshow.annotation.preference.PreferenceProvider;

public final class CacheSizePrefs
{
    private static SharedPreferences prefs = (SharedPreferences) PreferenceProvider.INSTANCE.get();

    public static void saveCalculateCacheSize(long size) {
        prefs.edit().putLong("CalculateCacheSize", size).apply();
    }

    public static void saveFileCacheSize(long size) {
        prefs.edit().putLong("FileCacheSize", size).apply();
    }
}
