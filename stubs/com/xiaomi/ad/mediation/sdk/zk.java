package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

// Stand-in for the template renderer's resource lookup.
public class zk {
    public static int h(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
