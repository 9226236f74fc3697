package com.xiaomi.ad.mediation.sdk;

import android.util.Log;

// Stand-in for the template renderer's logger.
public class mk {
    public static void a(String tag, String msg) { Log.d(tag, msg); }
}
