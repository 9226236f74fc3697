/*
 * Singleton that measures use time with the monotonic elapsed-realtime clock, so changes to
 * wall-clock time do not skew the total.
 */
package com.velsavex.statistics;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.velsavex.statistics.utils.YwStatisticsUtils;

/**
 * Adds the time the app has been in use to the total in the statistics store.
 */
public class YwAppUseDurationManager {
    public static final String APP_USE_DURATION_KEY = "app_use_duration";

    private static YwAppUseDurationManager instance;
    /**
     * Set when getIntance first creates the instance, which MainActivity does in onCreate.
     */
    private long startTime = SystemClock.elapsedRealtime();

    public static synchronized YwAppUseDurationManager getIntance() {
        if (instance == null) {
            instance = new YwAppUseDurationManager();
        }
        return instance;
    }

    /**
     * Adds the time since creation or the last save, then counts on from now.
     */
    public synchronized void saveAppUseDuration() {
        long now = SystemClock.elapsedRealtime();
        SharedPreferences preferences = YwStatisticsUtils.getPreferences();
        // For example, a stored 60000, a start of 1000 and now at 31000 give 90000 ms.
        long total = preferences.getLong(APP_USE_DURATION_KEY, 0) + now - startTime;
        // commit writes synchronously, and YwStatisticsUtils.init must have run first.
        preferences.edit().putLong(APP_USE_DURATION_KEY, total).commit();
        startTime = now;
    }
}
