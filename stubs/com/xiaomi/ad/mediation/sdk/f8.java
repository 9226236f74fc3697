package com.xiaomi.ad.mediation.sdk;

// Stand-in for the template renderer's click listener, called when no s8 is set.
public interface f8 {
    void lb(e8 clickInfo, a callback, b view);

    interface a {}

    interface b {}
}
