package com.bytedance.sdk.openadsdk.core.ugeno;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// Stand-in for the ad SDK's local template store.
public class gt_2 {
    private static final gt_2 INSTANCE = new gt_2();
    private final Map<String, JSONObject> templates = new HashMap<>();

    public static gt_2 lb() { return INSTANCE; }

    public synchronized JSONObject lb(String id, String version) { return templates.get(id + "@" + version); }

    public synchronized void put(String id, String version, JSONObject template) {
        templates.put(id + "@" + version, template);
    }
}
