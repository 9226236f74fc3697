/*
 * Appends statistics events to a single JSON array string in the statistics store; every call
 * reads, extends and rewrites the whole array.
 */
package com.velsavex.statistics;

import com.velsavex.statistics.utils.LogUtils;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Records statistics events in the statistics store, one JSON object (name, time, values) each.
 */
public class YwStatisticsEventManager {
    private static final String TAG = YwStatisticsEventManager.class.getSimpleName();
    public static final String EVENTS_KEY = "events";

    /**
     * Written with commit() so that the event is stored before a crash ends the process.
     */
    public static synchronized void eventWithNameAndValue(String name, HashMap<String, String> values) {
        LogUtils.d(TAG, "event " + name + " " + values);
        try {
            // The default "[]" starts an empty list on the first event. synchronized keeps two
            // callers of this method from losing each other's append.
            JSONArray events = new JSONArray(YwStatisticsUtils.getPreferences().getString(EVENTS_KEY, "[]"));
            JSONObject event = new JSONObject();
            event.put("name", name);
            // Wall-clock milliseconds, unlike the elapsed clock used for use duration.
            event.put("time", System.currentTimeMillis());
            event.put("values", new JSONObject(values));
            events.put(event);
            YwStatisticsUtils.getPreferences().edit().putString(EVENTS_KEY, events.toString()).commit();
        } catch (JSONException e) {
            // If the stored string is not a JSON array, the event is dropped and the store is left
            // as it was.
            LogUtils.e(TAG, "event " + name + " not stored: " + e);
        }
    }
}
