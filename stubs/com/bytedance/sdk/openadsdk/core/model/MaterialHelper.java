// Stand-in for the ad SDK's material helper.
package com.bytedance.sdk.openadsdk.core.model;

public class MaterialHelper {
    public static boolean hasRewardCountdown(AdMaterial material) {
        return material.json.optBoolean("reward_countdown");
    }

    public static void setAutoPlayFlag(AdMaterial material, boolean autoPlay) {
        material.autoPlay = autoPlay;
    }

    // Seconds.
    public static int getVideoDuration(AdMaterial material) {
        return material.json.optInt("video_duration");
    }
}
