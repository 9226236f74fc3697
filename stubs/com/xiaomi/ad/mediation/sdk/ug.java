package com.xiaomi.ad.mediation.sdk;

// Stand-in for the template renderer's background runner.
public class ug {
    public static void a(xg task) { new Thread(task, task.name).start(); }
}
