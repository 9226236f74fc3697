// Stand-in for the ad SDK's shared reward state.
package com.bytedance.sdk.openadsdk.core.reward;

public class RewardState {
    public static int remainingSeconds;
}
