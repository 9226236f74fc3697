package com.bytedance.sdk.openadsdk.core.it;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.co.o;

// Stand-in for the ad SDK's event reports: logs under the tag "event".
public class y {
    public static void gt(o ad, String tag, String label, String value) {
        Log.d("event", label + " " + tag + " " + value);
    }

    public static void y(o ad, String key, String label) { Log.d("event", label + " " + key); }
}
