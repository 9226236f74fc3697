/*
 * Static bridge that loads the SDK config from assets once and then answers config, screen and
 * local-config queries from it, and turns event calls into statistics records. init must run
 * before every other config method, because they all read the static sdkConfig.
 */
package com.velsavex.jni;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.SdkConfig;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.statistics.YwStatisticsEventManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * What the game side offers the ad layer: the SDK config, the screen, the local config and
 * statistics events.
 */
public class JNIHelper {
    public static final String SDK_CONFIG_FILE = "sdk_config.json";

    private static SdkConfig sdkConfig;

    public static void init(Activity activity) {
        // Any failure to open, read or parse throws IllegalStateException, so a bad config stops
        // onCreate instead of leaving sdkConfig null.
        try (InputStream in = activity.getAssets().open(SDK_CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the file in 4 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding all the bytes at once keeps intact any multi-byte UTF-8 character that was
            // split across two chunks.
            sdkConfig = new SdkConfig(new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SDK_CONFIG_FILE, e);
        }
    }

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * 0 in landscape, 1 in portrait.
     */
    public static int getScreenOrientation(Activity activity) {
        // Undefined and square configurations also give 1.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public static void eventAdWithObj(YouZhiAdType type, YouzhiAdStatus status, AdEventParameter parameter) {
        HashMap<String, String> values = new HashMap<>();
        values.put("type", type.name());
        values.put("status", status.name());
        // parameter must not be null. The record holds, for example, type INTERSTITIAL, status
        // REQUEST and the ad id.
        values.put("ad_id", parameter.adId);
        YwStatisticsEventManager.eventWithNameAndValue("ad_event", values);
    }

    public static boolean isLocalConfigKey(String key) {
        return sdkConfig.localConfig.has(key);
    }

    public static boolean getLocalConfigBool(String key) {
        // An absent key gives false, so use isLocalConfigKey to tell an explicit false from a
        // missing key.
        return sdkConfig.localConfig.optBoolean(key);
    }

    public static void doOnEventObject(String name, HashMap<String, String> values) {
        YwStatisticsEventManager.eventWithNameAndValue(name, values);
    }

    public static void hideNavbar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
