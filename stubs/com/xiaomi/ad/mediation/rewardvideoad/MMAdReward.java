// Stand-in for the Xiaomi ad mediation SDK's reward.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
