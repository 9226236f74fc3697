/*
 * Stands in for the game side of the ad chains. The IAdListeners callbacks only append to lists
 * that the tests compare in order. start builds a XiaomiAd over a bare Activity with the test's
 * own id lists. stored reads back events that the statistics code saved.
 */
package com.velsavex;

import android.app.Activity;

import com.velsavex.Local.LocalTools;
import com.velsavex.ad.IAdListeners;
import com.velsavex.ad.xm.XiaomiAd;
import com.velsavex.configs.SdkConfig;
import com.velsavex.jni.JNIHelper;
import com.velsavex.statistics.YwStatisticsEventManager;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: records what the ad chains tell the game, starts a XiaomiAd with given ad ids over
 * a plain activity, and reads the statistics store.
 */
public class RecordingListeners implements IAdListeners {
    /**
     * Only the event keys are kept; values are dropped.
     */
    public final List<String> events = new ArrayList<>();
    public final List<String> results = new ArrayList<>();
    public Activity activity;

    /**
     * The three init calls come before getSdkConfig, and the id lists are set before the XiaomiAd
     * is built, so the chains use these ids. Over a bare Activity the tests expect no event until
     * they call a preload or show method themselves.
     */
    public XiaomiAd start(List<String> bannerIds, List<String> interstitialIds, List<String> videoIds) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JNIHelper.init(activity);
        YwStatisticsUtils.init(activity);
        LocalTools.init(activity);
        SdkConfig config = JNIHelper.getSdkConfig();
        config.bannerIds = bannerIds;
        config.interstitialIds = interstitialIds;
        config.videoIds = videoIds;
        return new XiaomiAd(activity, this);
    }

    @Override
    public void sendEvent(String key, String value) {
        events.add(key);
    }

    @Override
    public void doComplete(String type) {
        results.add("complete " + type);
    }

    @Override
    public void doFail(String type, String msg) {
        results.add("fail " + type + " " + msg);
    }

    /**
     * The stored events of that name, oldest first.
     */
    public static List<JSONObject> stored(String name) throws Exception {
        // Parses the whole JSON array stored under EVENTS_KEY, falling back to an empty array when
        // nothing is stored yet. An element without a name or values makes getString or
        // getJSONObject throw.
        JSONArray all = new JSONArray(YwStatisticsUtils.getPreferences().getString(YwStatisticsEventManager.EVENTS_KEY, "[]"));
        List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("name").equals(name)) {
                events.add(all.getJSONObject(i).getJSONObject("values"));
            }
        }
        return events;
    }
}
