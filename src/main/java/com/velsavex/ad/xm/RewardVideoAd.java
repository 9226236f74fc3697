/*
 * Wraps one Xiaomi mediation rewarded-video slot, identified by an ad id and its position index,
 * for the owning XiaomiAd. The constructor creates the SDK loader and its config, and loadAd or
 * preLoadAd requests an ad. The load callback stores the ad object and sets isReady. showAd uses
 * up that ready state, attaches the interaction callbacks and plays the ad, or hands off to
 * XiaomiAd with the next index when nothing is loaded. A failed load moves preloading on to the
 * next index, and closing a shown ad restarts preloading from index 0, so slots are tried in
 * order.
 */
package com.velsavex.ad.xm;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.velsavex.Local.LocalTools;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

import java.util.Arrays;

public class RewardVideoAd {
    /**
     * Ad object from the last successful load; it is set only in onRewardVideoAdLoaded, so showAd
     * uses it only while isReady is true.
     */
    MMRewardVideoAd _mmRewardVideoAd;
    MMAdRewardVideo mAdRewardVideo;
    MMAdConfig adConfig;
    /**
     * True from a successful load until the next showAd or failed load; it decides whether showAd
     * plays the ad or falls back.
     */
    private boolean isReady = false;
    private boolean isPreload = false;
    public boolean isLoop = false;
    /**
     * Reward outcome for the current showing: cleared in onAdShown, set in onAdReward, and read in
     * onAdClosed to choose doComplete or doFail.
     */
    boolean isGetReward = false;
    /**
     * Position of this slot in XiaomiAd's configured order; every fallback passes _index + 1 so
     * the following slot is tried.
     */
    private int _index = 0;
    private Activity _activity = null;
    private String adId = "";
    XiaomiAd _xiaomiAd;
    public RewardVideoAd(XiaomiAd xiaomiAd, Activity activity, String id,int index)
    {
        _index=index;
        _activity=activity;
        _xiaomiAd=xiaomiAd;
        adId=id;
        // The SDK loader is built here, so loadAd can be called right after construction.
        initRewardVideoAd();
    }

    public void showAd() {
        // 从插屏流程调用时不展示激励视频
        String stackTrace = Arrays.toString(Thread.currentThread().getStackTrace());
        if (stackTrace.contains("showInterstitial")) {
            return;
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频  showAd  #index="+_index+" #id="+adId+" #isReady="+isReady);

        if (isReady) {
            // Cleared before playing, so a second showAd call during playback goes to the next
            // index instead of reusing the same ad object.
            isReady = false;
            // 注意监听器的设置需要在showAd之前。
            _mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd rewardVideoAd) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频  onAdShown  #index="+_index+" #id="+adId);
                    // 广告展示时的回调
                    _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.video_show_success,AdEventConfig.video_show_success);
                    _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.video_show_all,AdEventConfig.video_show_all);
                    isReady=false;
                    isGetReward = false;
                    JNIHelper.hideNavbar(_activity);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd rewardVideoAd) {
                    LocalTools.setLocalDataLong("splash_time",System.currentTimeMillis());
                    _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.video_click_success,AdEventConfig.video_click_success);
                    // 广告点击时的回调
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频  onAdClicked  #index="+_index+" #id="+adId);
                }

                @Override
                public void onAdError(MMRewardVideoAd rewardVideoAd, MMAdError error) {
                    _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.video_show_error,AdEventConfig.video_show_error+" #adId="+adId+" #code="+error.errorCode+" #msg="+error.errorMessage);
                    // 广告播放错误的回调
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频  onAdClicked  #index="+_index+" #adId="+adId+" #code="+error.errorCode+" #msg="+error.errorMessage);
                    // A playback error hands over to XiaomiAd's interstitial flow at the next
                    // index; for example, index 0 failing asks for index 1. This callback itself
                    // reports neither doComplete nor doFail.
                    _xiaomiAd.showIntersitialAdByConfigs(_index + 1);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd rewardVideoAd) {
                    LocalTools.setLocalDataLong("splash_time",System.currentTimeMillis());
                    // 广告播放完成的回调
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频  onAdVideoComplete  #index="+_index+" #id="+adId);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd rewardVideoAd) {
                    // Each close stores the current time under splash_time and settles the reward
                    // result. It then restarts preloading from index 0, so the first configured
                    // slot is refilled first.
                    LocalTools.setLocalDataLong("splash_time",System.currentTimeMillis());
                    // onAdReward must have fired during this showing; closing before that, for
                    // example after a skip, reports failure with a message that the full video
                    // must be watched.
                    if (isGetReward){
                        _xiaomiAd._iAdListeners.doComplete("Video"); // 已获得奖励，返回播放成功
                    }else {
                        _xiaomiAd._iAdListeners.doFail("Video","观看完整视频才能获得奖励！");
                    }


                    //  广告关闭时的回调，关闭后重新预加载广告
                    _xiaomiAd.preLoadRewardVideoAdByConfigs(0);
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频  onAdClosed  #index="+_index+" #id="+adId);
                }

                @Override
                public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward reward) {
                    isGetReward = true;
                    _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.video_reward,AdEventConfig.video_reward);

                    //  广告奖励回调
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频  onAdReward  #index="+_index+" #id="+adId);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd rewardVideoAd) {

                    //  广告跳过时回调
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频  onAdVideoSkipped  #index="+_index+" #id="+adId);
                }
            });

            _mmRewardVideoAd.showAd(_activity);
        } else {
            // No loaded ad in this slot, so XiaomiAd is asked to show from the next index; for
            // example, slot 2 passes 3.
            _xiaomiAd.showRewardVideoAdByConfigs(_index + 1);
        }
    }

    private void initRewardVideoAd()
    {
        mAdRewardVideo = new MMAdRewardVideo(_activity, adId);

        mAdRewardVideo.onCreate();

// 广告配置类
        adConfig = new MMAdConfig();
        // Fixed portrait sizes of 1080 by 1920 for both image and view; rewardCount and userId
        // travel in the same config object that every load call receives.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.userId = "test1234";
        // Ties the reward video to the same activity that showAd later passes to the SDK.
        adConfig.setRewardVideoActivity(_activity);




    }
    public void preLoadAd()
    {
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"默认插屏  preLoadAd  #index="+_index+" #id="+adId+" #mInterstitialAd.isAdReady()="+isReady);
        // Both flags are set on every call, even when an ad is already ready and no request is
        // made.
        isPreload = true;
        isLoop = true;
        // Skipping the request while ready keeps a loaded ad object that showAd has not yet used
        // from being replaced.
        if (isReady) {
            return;
        }
        loadAd();
    }
    public void loadAd(){
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频 loadAd "+" #index="+_index+" #id="+adId);
        // A REQUEST event for this ad id is reported before the SDK call, so each load attempt is
        // counted before its outcome is known.
        JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));

        mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频 onRewardVideoAdLoaded "+" #index="+_index+" #id="+adId);
                // 广告加载成功的回调
                _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.video_request_success,AdEventConfig.video_request_success);
                // The ad object is stored before isReady is set, so isReady only turns true once
                // an ad is stored.
                _mmRewardVideoAd=rewardVideoAd;
                isReady = true;

            }
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                // 广告加载失败的回调
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"激励视频 onRewardVideoAdLoadError "+" #index="+_index+" #id="+adId+"#code=" + error.errorCode +" #msg="+ error.errorMessage);
                isReady = false;
                _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.video_request_error,AdEventConfig.video_request_error+"adId="+adId+"#code=" + error.errorCode +" #msg="+ error.errorMessage);
                // A failed load moves preloading on to the next index; for example, index 0
                // failing preloads index 1.
                _xiaomiAd.preLoadRewardVideoAdByConfigs(_index + 1);

            }
        });
    }
}
