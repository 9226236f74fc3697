/*
 * Keeps one private SharedPreferences store for local data; init must run before any write, or
 * preferences is still null.
 */
package com.velsavex.Local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's local data.
 */
public class LocalTools {
    public static final String STORE_NAME = "local_data";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static void setLocalDataLong(String key, long value) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putLong(key, value).apply();
    }
}
