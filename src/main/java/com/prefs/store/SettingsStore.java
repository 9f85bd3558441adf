package com.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's one key-value store, kept in SharedPreferences. Booleans, numbers and strings are
 * stored as themselves; any other value as its JSON.
 */
public final class SettingsStore {

    public static final class Holder {
        public static final SettingsStore INSTANCE = new SettingsStore();
    }

    /** The SharedPreferences file that holds the store. */
    public static final String FILE_NAME = "settings";

    private final Gson gson = new Gson();
    private SharedPreferences preferences;

    /**
     * Must run before the first get or put; the init module calls it at start.
     */
    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return get(key, Boolean.class, false);
    }

    /**
     * The stored value of the key, or defaultValue when the key was never put.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type, T defaultValue) {
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        Object value;
        if (type == Boolean.class) {
            value = preferences.getBoolean(key, false);
        } else if (type == Integer.class) {
            value = preferences.getInt(key, 0);
        } else if (type == Long.class) {
            value = preferences.getLong(key, 0);
        } else if (type == Float.class) {
            value = preferences.getFloat(key, 0);
        } else if (type == String.class) {
            value = preferences.getString(key, null);
        } else {
            value = gson.fromJson(preferences.getString(key, null), type);
        }
        return (T) value;
    }
}
