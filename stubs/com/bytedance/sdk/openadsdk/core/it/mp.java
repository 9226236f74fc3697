package com.bytedance.sdk.openadsdk.core.it;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.co.o;

// Stand-in for the ad SDK's deep link report: logs under the tag "event".
public class mp {
    private static final mp INSTANCE = new mp();

    public static mp lb() { return INSTANCE; }

    public void lb(o ad, String key, boolean opened) { Log.d("event", "deeplink " + key + " " + opened); }
}
