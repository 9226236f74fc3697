// Stand-in for the Xiaomi ad mediation SDK's ad loaders: each load answers on the main thread, with an
// ad for a non-empty id and a load error for an empty one.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public class MMAdLoader {
    protected final String adId;

    public MMAdLoader(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
    }

    protected void answer(Runnable loaded, Consumer<MMAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Non-empty ids always get an ad here, unlike real loads, which can fail.
            if (TextUtils.isEmpty(adId)) {
                failed.accept(new MMAdError(-1, "empty ad id"));
            } else {
                loaded.run();
            }
        });
    }
}
