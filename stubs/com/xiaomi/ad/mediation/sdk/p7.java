package com.xiaomi.ad.mediation.sdk;

import android.widget.ImageView;

import org.json.JSONObject;

// Stand-in for the template renderer's image element.
public class p7 extends m7<ImageView> {
    p7(a8 renderer, JSONObject t, ImageView view) { super(renderer, t, view); }

    public void a(int resId) { v().setImageResource(resId); }
}
