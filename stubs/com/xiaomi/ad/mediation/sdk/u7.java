package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

// Stand-in for the template renderer's progress element.
public class u7 extends m7<t7> {
    u7(a8 renderer, JSONObject t, t7 view) { super(renderer, t, view); }

    public void a(int percent) { v().setProgress(percent); }
}
