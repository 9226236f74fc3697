/*
 * Owns the statistics SharedPreferences that the event and duration managers read through
 * getPreferences.
 */
package com.velsavex.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the statistics store: the recorded events, the app exit time and the app use duration.
 */
public class YwStatisticsUtils {
    public static final String STORE_NAME = "yw_statistics";
    public static final String APP_EXIT_TIME_KEY = "app_exit_time";

    private static SharedPreferences preferences;

    /**
     * Must run before getPreferences is used, or callers get null.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * 0 stands for now.
     */
    public static void updateAppExitTime(long time) {
        // A time of 0 stores System.currentTimeMillis(); any other value, such as 1500, is stored
        // as given.
        preferences.edit().putLong(APP_EXIT_TIME_KEY, time == 0 ? System.currentTimeMillis() : time).commit();
    }
}
