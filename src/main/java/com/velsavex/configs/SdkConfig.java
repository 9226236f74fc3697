/*
 * Parses the SDK config JSON into plain fields and tolerates absent keys.
 */
package com.velsavex.configs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK config from assets/sdk_config.json: the ad name, the ad ids of each chain in order, and
 * the local config.
 */
public class SdkConfig {
    public String adName;
    public List<String> bannerIds;
    public List<String> interstitialIds;
    public List<String> videoIds;
    public JSONObject localConfig;

    public SdkConfig(JSONObject json) {
        // optString gives an empty name when adName is missing.
        adName = json.optString("adName");
        bannerIds = ids(json.optJSONArray("bannerIds"));
        interstitialIds = ids(json.optJSONArray("interstitialIds"));
        videoIds = ids(json.optJSONArray("videoIds"));
        localConfig = json.optJSONObject("local_config");
        // localConfig is never left null, so JNIHelper can call has and optBoolean on it without a
        // check.
        if (localConfig == null) {
            localConfig = new JSONObject();
        }
    }

    private static List<String> ids(JSONArray array) {
        List<String> ids = new ArrayList<>();
        // A missing or non-array key gives an empty list, so XiaomiAd builds no slots for that
        // chain.
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }
}
