package com.xiaomi.ad.mediation.sdk;

import android.view.View;

// Stand-in for the template renderer's listener of feed items becoming active and leaving.
public interface w8 {
    void lb(m7<View> root);

    void gt(m7<View> root);
}
