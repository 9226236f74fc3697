package com.bytedance.sdk.openadsdk.core.ugeno.v;

import java.util.List;

import org.json.JSONObject;

// Stand-in for the ad SDK's feed page model: cards, version, whether more pages follow, and
// when it was made.
public class lb {
    private final List<JSONObject> cards;
    private final String version;
    private final boolean active;
    private final long time = System.currentTimeMillis();

    public lb(List<JSONObject> cards, String version, boolean active) {
        this.cards = cards;
        this.version = version;
        this.active = active;
    }

    public List<JSONObject> lb() { return cards; }

    public String gt() { return version; }

    public boolean y() { return active; }

    public long mh() { return time; }
}
