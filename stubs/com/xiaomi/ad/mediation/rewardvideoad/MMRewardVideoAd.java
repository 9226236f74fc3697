// Stand-in for the Xiaomi ad mediation SDK's reward video: a dialog over the activity that completes
// and rewards once its play time has passed; a close before that is a skip.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdView;

public class MMRewardVideoAd {
    public static final long PLAY_TIME_MS = 15000L;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final String adId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoAdInteractionListener listener;
    private boolean played;

    MMRewardVideoAd(String adId) {
        this.adId = adId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        handler.post(() -> {
            if (activity.isFinishing()) {
                listener.onAdError(this, new MMAdError(-2, "activity is finishing"));
                return;
            }
            Runnable playEnd = () -> {
                played = true;
                listener.onAdVideoComplete(this);
                listener.onAdReward(this, new MMAdReward());
            };
            // Completion and reward here come from a fixed timer and a text dialog, unlike the
            // real SDK, which shows a fetched video ad and rewards on its playback.
            handler.postDelayed(playEnd, PLAY_TIME_MS);
            MMAdView.showDialog(activity, "激励视频 " + adId, v -> listener.onAdClicked(this), () -> {
                handler.removeCallbacks(playEnd);
                if (!played) {
                    listener.onAdVideoSkipped(this);
                }
                listener.onAdClosed(this);
            });
            listener.onAdShown(this);
        });
    }
}
