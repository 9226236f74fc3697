package com.bytedance.sdk.openadsdk.core.it;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.co.o;
import com.bytedance.sdk.openadsdk.core.ugeno.lupage.PageDataHolder;

import java.util.Map;

import org.json.JSONObject;

// Stand-in for the ad SDK's feed card reports: logs under the tag "report".
public class wy {
    public static void lb(o ad, Map<String, Object> params) { Log.d("report", "first_click " + ad.ij()); }

    public static void lb(JSONObject card, PageDataHolder holder) {
        Log.d("report", "click " + card.optString("id"));
    }

    public static void lb(JSONObject card, PageDataHolder holder, int loadCount, int position) {
        Log.d("report", "show " + card.optString("id") + " load " + loadCount + " position " + position);
    }

    public static void lb(Map<String, String> reportParams) { Log.d("report", "params " + reportParams); }
}
