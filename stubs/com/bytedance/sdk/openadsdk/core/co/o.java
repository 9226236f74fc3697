package com.bytedance.sdk.openadsdk.core.co;

import org.json.JSONObject;

// Stand-in for the ad SDK's ad info: plain state from the ad's JSON.
public class o {
    private final JSONObject json;
    public String adId;
    public String extra;
    public int value;

    public o(JSONObject json) { this.json = json; }

    /** The page extra JSON. */
    public String le() { return json.optString("page_extra"); }

    /** The custom extra, or null. */
    public JSONObject lf() { return json.optJSONObject("custom_extra"); }

    /** The ad's tag. */
    public String ij() { return json.optString("tag"); }

    public void s(String adId) { this.adId = adId; }

    public void i(String extra) { this.extra = extra; }

    public void gt(int value) { this.value = value; }
}
