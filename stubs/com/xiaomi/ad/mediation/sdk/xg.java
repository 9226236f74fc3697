package com.xiaomi.ad.mediation.sdk;

// Stand-in for the template renderer's named background task.
public abstract class xg implements Runnable {
    final String name;

    public xg(String name) { this.name = name; }
}
