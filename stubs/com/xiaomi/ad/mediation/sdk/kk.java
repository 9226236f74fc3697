package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.content.Intent;

// Stand-in for the template renderer's activity starter.
public class kk {
    public static void a(Context context, Intent intent, a callback) {
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            if (callback != null) callback.lb(e);
            return;
        }
        if (callback != null) callback.lb();
    }

    public interface a {
        void lb();

        void lb(Throwable e);
    }
}
