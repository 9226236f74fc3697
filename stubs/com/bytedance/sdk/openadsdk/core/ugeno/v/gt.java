package com.bytedance.sdk.openadsdk.core.ugeno.v;

import org.json.JSONObject;

// Stand-in for the ad SDK's template model: id, version and the template it carries (or null).
public class gt {
    private final String id;
    private final String version;
    private final JSONObject template;

    public gt(String id, String version, JSONObject template) {
        this.id = id;
        this.version = version;
        this.template = template;
    }

    public String lb() { return id; }

    public String gt() { return version; }

    public JSONObject y() { return template; }
}
