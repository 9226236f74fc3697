package com.xiaomi.ad.mediation.sdk;

// Stand-in for the template renderer's element click listener.
public interface s8 {
    void lb(m7 element);
}
