package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

// Stand-in for the template renderer's feed item: a card's data and the key of its layout.
public class z8 {
    final JSONObject data;
    final int key;

    public z8(JSONObject data, int key) {
        this.data = data;
        this.key = key;
    }

    public JSONObject b() { return data; }
}
