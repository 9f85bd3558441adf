/*
 * Hands back the named SharedPreferences from the context, opened in the given mode, with nothing
 * else added.
 */
package com.velbeno.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {

    public static SharedPreferences getPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
