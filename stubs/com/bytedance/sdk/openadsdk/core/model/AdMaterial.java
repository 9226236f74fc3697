// Stand-in for the ad SDK's ad material: reads its values from the ad's JSON.
package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONObject;

public class AdMaterial {
    final JSONObject json;
    public boolean autoPlay;

    public AdMaterial(JSONObject json) {
        this.json = json;
    }

    public int getRewardType() {
        return json.optInt("reward_type");
    }

    public int getRewardSubType() {
        return json.optInt("reward_sub_type");
    }

    public int getRewardPercent() {
        return json.optInt("reward_percent");
    }

    public boolean isCloseEnabled() {
        return json.optBoolean("close_enabled");
    }
}
