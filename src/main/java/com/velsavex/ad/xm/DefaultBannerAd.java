/*
 * Loads and shows one Xiaomi mediation banner for a single ad unit id, identified by its position
 * index in the owner's banner config list. showAd requests ads into the shared container held by
 * the XiaomiAd owner. On success it keeps the first returned ad and, half a second later, resizes
 * the container, hides the banner on screen and shows the new one. After a successful show, or at
 * once on a load error, control goes back to the owner with index + 1, so banners rotate through
 * the configs. State shared with the owner includes its container view, isShowBanner, the close
 * timestamp and the event listeners.
 */
package com.velsavex.ad.xm;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.jni.JNIHelper;

import java.util.List;

public class DefaultBannerAd {
    /**
     * SDK loader bound to _adId. It is created and onCreate'd once in the constructor and reused
     * for every showAd call.
     */
    MMAdBanner mAdBanner;
    XiaomiAd _xiaomi = null;
    /**
     * Ad held from the last successful load. Each new load replaces it after destroying the old
     * one.
     */
    MMBannerAd mBannerAd;
    /**
     * Position of this ad unit in the owner's config list. Callbacks pass index + 1 back to the
     * owner to move on to the next unit.
     */
    int index = 0;
    Activity mActivity = null;
    String _adId;

    public DefaultBannerAd(XiaomiAd xiaomi, Activity activity,String adId,int index) {
        this._xiaomi = xiaomi;
        this.mActivity = activity;
        _adId = adId;
        this.index = index;
        // The loader gets the application context. The Activity only reaches the SDK later,
        // through the config.
        mAdBanner = new MMAdBanner(activity.getApplication(), _adId);
        mAdBanner.onCreate();
    }


    /**
     * Sizes the owner's shared container before each show. Width is a fixed 340 dp converted to
     * pixels when the orientation helper reports 0, otherwise wrap-content. Height always wraps.
     */
    public void setAdView() {
        ViewGroup.LayoutParams layoutParams = _xiaomi.bannerContainerView.getLayoutParams();
        // JNIHelper 返回 0 表示横屏
        if (JNIHelper.getScreenOrientation(mActivity) == 0) {
            layoutParams.width = DensityUtil.dip2px(mActivity, 340);
        }else{
            layoutParams.width =ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        _xiaomi.bannerContainerView.setLayoutParams(layoutParams);
    }

    public void showAd() {
        String adName = JNIHelper.getSdkConfig().adName;
        LogUtil.debug(adName,"defaultBanner showAd #index="+index+" #adId="+_adId);

        // 创建广告 config，将广告容器框放入 config 中
        MMAdConfig adConfig = new MMAdConfig();
        // 支持深度链接
        adConfig.supportDeeplink = true;
        // Banner自渲染宽度
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        // Banner模版渲染的广告宽和高
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        // Both the Activity and the owner's container go into the config, since the banner is
        // rendered into that container.
        adConfig.setBannerActivity(mActivity);
        adConfig.setBannerContainer(_xiaomi.bannerContainerView);

        // 加载广告，加载成功后延迟展示
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            // 广告加载成功并返回广告列表
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {

                String adName = JNIHelper.getSdkConfig().adName;
                LogUtil.debug(adName,"defaultBanner onBannerAdLoaded #index="+index+" #adId="+_adId);
                // A null or empty list ends the flow silently. No event is sent and no next index
                // is tried.
                if (list == null || list.size() <= 0) {
                    return;
                }

                // Destroys the previously held banner before replacing it, so each instance keeps
                // only one MMBannerAd.
                if(mBannerAd != null){
                    mBannerAd.destroy();
                }
                mBannerAd = list.get(0);
                if (mBannerAd != null) {

                    // Waits 500 ms before showing. The no-argument Handler binds to the Looper of
                    // the thread running this callback, so the Runnable runs on that thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setAdView();
                            // Hides the banner already on screen before the new one is shown into
                            // the same container.
                            _xiaomi.hideBanner("");
                            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                                @Override
                                public void onAdShow() {
                                    String adName = JNIHelper.getSdkConfig().adName;
                                    LogUtil.debug(adName,"defaultBanner onAdShow #index="+index+" #adId="+_adId);
                                    // 广告打点
                                    _xiaomi.isShowBanner = true;
                                    _xiaomi._iAdListeners.sendEvent(AdEventConfig.key.banner_show_all, AdEventConfig.banner_show_all);
                                    _xiaomi._iAdListeners.sendEvent(AdEventConfig.key.banner_show_success, AdEventConfig.banner_show_success);


                                    // Five seconds after a show, asks the owner for the banner at
                                    // index + 1. For example, a show at index 0 leads to a request
                                    // for index 1 5000 ms later, so banners keep rotating while
                                    // one is visible.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            //显示banner
                                            _xiaomi.showBannerByConfigs(index + 1);
                                        }
                                    }, 5000L);
                                }

                                // 当前广告点击回调
                                @Override
                                public void onAdClicked() {
                                    String adName = JNIHelper.getSdkConfig().adName;
                                    LogUtil.debug(adName,"defaultBanner onAdClicked #index="+index+" #adId="+_adId);
                                    _xiaomi.isShowBanner = false;
                                    _xiaomi._iAdListeners.sendEvent(AdEventConfig.key.banner_click_success, AdEventConfig.banner_click_success);
                                }

                                // 当前广告被手动关闭回调
                                @Override
                                public void onAdDismissed() {

                                    _xiaomi._iAdListeners.sendEvent(AdEventConfig.key.banner_close, AdEventConfig.banner_close);
                                    // Stores the time the user closed the banner on the owner.
                                    _xiaomi._closeBannerTime = System.currentTimeMillis();
                                    String adName = JNIHelper.getSdkConfig().adName;
                                    LogUtil.debug(adName,"defaultBanner onAdDismissed #index="+index+" #adId="+_adId);
                                }

                                // 当前广告渲染失败
                                @Override
                                public void onAdRenderFail(int code, String msg) {
                                    String adName = JNIHelper.getSdkConfig().adName;
                                    LogUtil.debug(adName,"defaultBanner onAdRenderFail #index="+index+" #adId="+_adId+" #code+"+code+" #msg="+msg);
                                    // Unlike a load error, a render failure does not move on to
                                    // index + 1. It only clears the flag and reports the error.
                                    _xiaomi.isShowBanner = false;

                                    _xiaomi._iAdListeners.sendEvent(AdEventConfig.key.banner_show_error, AdEventConfig.banner_show_error+"adId="+_adId+"code+"+code+"msg="+msg);
                                }
                            });

                        }
                    }, 500L);

                }

            }

            // 广告请求失败回调
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {

                String adName = JNIHelper.getSdkConfig().adName;
                LogUtil.debug(adName,"defaultBanner onBannerAdLoadError #index="+index+" #adId="+_adId+" #code+"+mmAdError.errorCode+" #msg="+mmAdError.errorMessage);
                _xiaomi.isShowBanner = false;

                _xiaomi._iAdListeners.sendEvent(AdEventConfig.key.banner_request_error, AdEventConfig.banner_request_error+" adId="+_adId+" code+"+mmAdError.errorCode+" #msg="+mmAdError.errorMessage);

                // A failed request falls straight through to the next config with no delay. For
                // example, a failure at index 2 calls showBannerByConfigs(3).
                _xiaomi.showBannerByConfigs(index + 1);
            }
        });
    }
}
