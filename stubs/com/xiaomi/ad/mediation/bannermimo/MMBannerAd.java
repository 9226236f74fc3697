// Stand-in for the Xiaomi ad mediation SDK's banner: shows as a view in the config's container.
package com.xiaomi.ad.mediation.bannermimo;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdView;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }

    private final String adId;
    private final MMAdConfig config;
    private View view;

    MMBannerAd(String adId, MMAdConfig config) {
        this.adId = adId;
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ViewGroup container = config.bannerContainer;
            if (container == null) {
                listener.onAdRenderFail(-3, "no banner container");
                return;
            }
            view = MMAdView.create(container.getContext(), "Banner " + adId, v -> listener.onAdClicked(), v -> {
                destroy();
                listener.onAdDismissed();
            });
            container.addView(view);
            listener.onAdShow();
        });
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
