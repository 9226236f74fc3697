/*
 * Builds one ad object per configured id for the banner, interstitial and reward-video chains, in
 * config order, and routes index-based preload and show calls to them. Banners draw into one
 * shared container pinned at the bottom centre of the activity. Every slot gets this object and
 * the same IAdListeners, so the public fields here are state the slots can share.
 */
package com.velsavex.ad.xm;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velsavex.ad.IAdListeners;
import com.velsavex.configs.SdkConfig;
import com.velsavex.jni.JNIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the banner, interstitial and reward-video chains, one slot per ad id of the SDK config, and
 * the state the slots share.
 */
public class XiaomiAd {
    public FrameLayout bannerContainerView;
    public IAdListeners _iAdListeners;
    public boolean isShowBanner = false;
    public long _closeBannerTime = 0;
    public int interstitialAdShowCount = 0;

    List<DefaultBannerAd> bannerAds = new ArrayList<>();
    List<DefaultInterstitalAd> interstitialAds = new ArrayList<>();
    List<RewardVideoAd> rewardVideoAds = new ArrayList<>();

    public XiaomiAd(Activity activity, IAdListeners iAdListeners) {
        _iAdListeners = iAdListeners;
        bannerContainerView = new FrameLayout(activity);
        activity.addContentView(bannerContainerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // This is null unless JNIHelper.init ran first, and then the loops below throw.
        SdkConfig config = JNIHelper.getSdkConfig();
        for (int i = 0; i < config.bannerIds.size(); i++) {
            // Each slot gets its position i, which matches the index that the preload and show
            // methods take.
            bannerAds.add(new DefaultBannerAd(this, activity, config.bannerIds.get(i), i));
        }
        for (int i = 0; i < config.interstitialIds.size(); i++) {
            interstitialAds.add(new DefaultInterstitalAd(activity, this, config.interstitialIds.get(i), i));
        }
        for (int i = 0; i < config.videoIds.size(); i++) {
            rewardVideoAds.add(new RewardVideoAd(this, activity, config.videoIds.get(i), i));
        }
    }

    public void showBannerByConfigs(int index) {
        // An index past the end is ignored: with two banner ids, index 2 does nothing. A negative
        // index still reaches get and throws.
        if (index < bannerAds.size()) {
            bannerAds.get(index).showAd();
        }
    }

    public void hideBanner(String s) {
        // Only the container's views are removed; the banner ad objects stay in bannerAds for a
        // later show.
        bannerContainerView.removeAllViews();
        isShowBanner = false;
    }

    public void preLoadIntersitialAdByConfigs(int index) {
        if (index < interstitialAds.size()) {
            interstitialAds.get(index).preLoadAd();
        }
    }

    public void showIntersitialAdByConfigs(int index) {
        if (index < interstitialAds.size()) {
            interstitialAds.get(index).showAd();
        }
    }

    public void preLoadRewardVideoAdByConfigs(int index) {
        if (index < rewardVideoAds.size()) {
            rewardVideoAds.get(index).preLoadAd();
        }
    }

    /**
     * Past the last slot the game still gets an answer.
     */
    public void showRewardVideoAdByConfigs(int index) {
        if (index < rewardVideoAds.size()) {
            rewardVideoAds.get(index).showAd();
        } else {
            // The message says no rewarded video is available, and MainActivity shows it as a
            // toast.
            _iAdListeners.doFail("Video", "暂无可播放的激励视频");
        }
    }

    public void sendToutiaoActive() {
        // The event is recorded under the name user_active through JNIHelper, so it lands in the
        // statistics store like any other event.
        HashMap<String, String> event = new HashMap<>();
        event.put("event_type", "user_click_insert_ad");
        JNIHelper.doOnEventObject("user_active", event);
    }
}
