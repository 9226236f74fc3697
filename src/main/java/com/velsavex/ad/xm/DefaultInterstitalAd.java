/*
 * Preloads and shows a Xiaomi mediation full-screen interstitial for one ad unit id at a given
 * position in the owner's interstitial config list. The constructor builds the loader and a config
 * sized for the current orientation. preLoadAd or loadAd requests an ad, and a successful load
 * stores it and sets isReady. showAd consumes isReady and shows the stored ad, or hands off to the
 * owner with index + 1 when nothing is ready. Load and render failures also hand off to index + 1,
 * while closing a shown ad restarts preloading from index 0.
 */
package com.velsavex.ad.xm;

import android.app.Activity;
import android.content.res.Configuration;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

import java.util.HashMap;

public class DefaultInterstitalAd {

    /**
     * Ad from the last successful request. It is meaningful only while isReady is true and is not
     * cleared after showing.
     */
    MMFullScreenInterstitialAd _mmInterstitialAd = null;
    MMAdFullScreenInterstitial mInterstitialAd = null;
    MMAdConfig adConfig;
    /**
     * Set on load success, cleared on load failure and when showAd consumes the ad. It gates both
     * preLoadAd and showAd.
     */
    private boolean isReady = false;
    private boolean isPreload = false;
    public boolean isLoop = false;
    /**
     * Position of this unit in the owner's config list. Failures pass _index + 1 back to the owner
     * to try the next unit.
     */
    private int _index = 0;
    private Activity _activity = null;

    private String adId = "";

    XiaomiAd _xiaomiAd;
    public DefaultInterstitalAd(Activity activity, XiaomiAd xiaomiAd, String adId, int index) {
        _index = index;
        _activity = activity;
        _xiaomiAd = xiaomiAd;
        this.adId = adId;
        initInterstitialAd();
    }


    public void hideAd() {

    }

    // 插屏初始化
    private void initInterstitialAd() {
        String adName = JNIHelper.getSdkConfig().adName;
        LogUtil.debug(adName, "initInterstitialAd  #index=" + _index + " #id=" + adId);
        // The loader gets the application context. The Activity is given later through
        // setInsertActivity for showing.
        mInterstitialAd = new MMAdFullScreenInterstitial(_activity.getApplication(), adId);
        mInterstitialAd.onCreate();

        adConfig = new MMAdConfig();

        adConfig.supportDeeplink = true;
        adConfig.viewWidth = 450;
        adConfig.viewHeight = 300;
        // 插屏广告宽高设置,单位px
        int screenOrientation = JNIHelper.getScreenOrientation(_activity);
        // Image size follows orientation. Portrait asks for 1080x1920 px with vertical video, and
        // any other value gets 1920x1080 px with horizontal video.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            // 视频广告播放时屏幕的方向设置
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        }else{
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            // 视频广告播放时屏幕的方向设置
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        }

        // 插屏传入Activity
        adConfig.setInsertActivity(_activity);
    }

    /**
     * Marks this instance as preloading and looping, then loads only when no ad is held. Repeated
     * calls while an ad is ready send no new request.
     */
    public void preLoadAd() {
        String adName = JNIHelper.getSdkConfig().adName;
        LogUtil.debug(adName, "默认插屏  preLoadAd  #index=" + _index + " #id=" + adId+" #mInterstitialAd.isAdReady()="+isReady);
        isPreload = true;
        isLoop = true;
        if (isReady) {
            return;
        }
        loadAd();
    }


    /**
     * Reports the request to both JNIHelper and the owner's listeners before calling the SDK, so
     * every attempt is counted whatever its outcome.
     */
    public void loadAd() {
        String adName = JNIHelper.getSdkConfig().adName;
        LogUtil.debug(adName, "默认插屏  loadAd  #index=" + _index + " #id=" + adId);


        JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST,new AdEventParameter(adId));

        _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.intersititial_request, AdEventConfig.intersititial_request);

        // 请求插屏广告
        mInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

            // 广告加载成功回调
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.intersititial_request_success, AdEventConfig.intersititial_request_success);

                // Stores the ad before setting isReady, so showAd never sees isReady true without
                // an ad from this load.
                _mmInterstitialAd = mmFullScreenInterstitialAd;
                isReady = true;
            }

            // 广告请求失败回调
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                String adName = JNIHelper.getSdkConfig().adName;
                LogUtil.debug(adName, "默认插屏  onFullScreenInterstitialAdLoadError  #index=" + _index + " #id=" + adId + "#adId=" + adId + " #code=" + mmAdError.errorCode + " #msg=" + mmAdError.errorMessage);


                _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.intersititial_request_error, AdEventConfig.intersititial_request_error + "#adId=" + adId + " #code=" + mmAdError.errorCode + " #msg=" + mmAdError.errorMessage);

                // Clears readiness and asks the owner to preload the next config. For example, a
                // failure at index 1 calls preLoadIntersitialAdByConfigs(2).
                isReady = false;
                _xiaomiAd.preLoadIntersitialAdByConfigs(_index + 1);
            }

        });
    }


    /**
     * When ready, clears isReady before showing, so a second showAd call cannot show the same ad.
     * When not ready, asks the owner to show index + 1 and returns without showing.
     */
    public void showAd() {
        String adName = JNIHelper.getSdkConfig().adName;
        LogUtil.debug(adName, "默认插屏  showAd  #index=" + _index + " #id=" + adId+" #isReady="+isReady);
        if (isReady) {
            isReady = false;
        } else {
            //未就绪时直接尝试下一个配置
            _xiaomiAd.showIntersitialAdByConfigs(_index + 1);
            return;
        }

        // 展示插屏广告
        _mmInterstitialAd.showAd(_activity);

        // 设置插屏广告互动监听回调
        _mmInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            // 广告内容展示
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String adName = JNIHelper.getSdkConfig().adName;
                LogUtil.debug(adName, "默认插屏  onAdShown  #index=" + _index + " #id=" + adId+" #isReady="+isReady);

                // Increments the show count kept on the owner.
                _xiaomiAd.interstitialAdShowCount = _xiaomiAd.interstitialAdShowCount+1;
                // The user_active event is sent only when the key exists and its value is true.
                // The bool is read only after isLocalConfigKey succeeds, because &&
                // short-circuits.
                if(JNIHelper.isLocalConfigKey("insert_ad_first_show_active") && JNIHelper.getLocalConfigBool("insert_ad_first_show_active")){
                    HashMap event = new HashMap<>();
                    event.put("event_type", "insert_ad_first_show");
                    JNIHelper.doOnEventObject("user_active",event);
                }

                _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.intersititial_show_all, AdEventConfig.intersititial_show_all);
                _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.intersititial_show_success, AdEventConfig.intersititial_show_success);


            }

            // 广告点击
            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String adName = JNIHelper.getSdkConfig().adName;
                LogUtil.debug(adName, "默认插屏  onAdClicked  #index=" + _index + " #id=" + adId+" #isReady="+isReady);
                //广告打点
                if(JNIHelper.isLocalConfigKey("user_click_insert_ad_active") && JNIHelper.getLocalConfigBool("user_click_insert_ad_active")){
                    // Clicks trigger the owner's active report only when
                    // user_click_insert_ad_active exists and is true.
                    _xiaomiAd.sendToutiaoActive();
                }
                _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.intersititial_click_success, AdEventConfig.intersititial_click_success);

            }

            // 视频播放完成
            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String adName = JNIHelper.getSdkConfig().adName;
                LogUtil.debug(adName, "默认插屏  onAdVideoComplete  #index=" + _index + " #id=" + adId);

            }

            // 广告被关闭
            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String adName = JNIHelper.getSdkConfig().adName;
                LogUtil.debug(adName, "默认插屏  onAdClosed  #index=" + _index + " #id=" + adId);
                //加载下一条
                _xiaomiAd.preLoadIntersitialAdByConfigs(0);


            }

            // 广告被跳过
            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String adName = JNIHelper.getSdkConfig().adName;
                LogUtil.debug(adName, "默认插屏  onAdVideoSkipped  #index=" + _index + " #id=" + adId);

            }

            // 广告渲染失败
            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                String adName = JNIHelper.getSdkConfig().adName;
                LogUtil.debug(adName, "默认插屏  onAdRenderFail  #index=" + _index + " #id=" + adId + " #adId=" + adId + " #code=" + code + " #msg=" + msg);

                _xiaomiAd._iAdListeners.sendEvent(AdEventConfig.key.intersititial_show_error, AdEventConfig.intersititial_show_error + " #adId=" + adId + " #code=" + code + " #msg=" + msg);
                // A render failure moves straight on to showing the next config. For example, a
                // failure at index 0 calls showIntersitialAdByConfigs(1).
                _xiaomiAd.showIntersitialAdByConfigs(_index + 1);
            }
        });
    }

}
