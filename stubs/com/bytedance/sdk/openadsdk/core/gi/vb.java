package com.bytedance.sdk.openadsdk.core.gi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.core.co.o;

// Stand-in for the ad SDK's ad helpers.
public class vb {
    /** The ad's key: its tag. */
    public static String lb(o ad) { return ad.ij(); }

    /** The ad type of a key; the one pair the callers show is "rewarded_video" and 7. */
    public static int lb(String key) { return "rewarded_video".equals(key) ? 7 : 0; }

    public static boolean wy(Context context) { return context instanceof Activity; }

    /** Whether some activity handles the intent. */
    public static boolean lb(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
