package com.bytedance.sdk.openadsdk.core.dc;

import org.json.JSONObject;

// Stand-in for the ad SDK's download event listener.
public interface gt {
    void lb(String type, JSONObject params);
}
