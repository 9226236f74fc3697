package com.bytedance.sdk.openadsdk.core.ugeno.lupage;

import com.bytedance.sdk.openadsdk.core.dc.lb;
import com.xiaomi.ad.mediation.sdk.m7;

// Stand-in for the ad SDK's card cache entry: the download model and the elements it drives.
public class CachedCard {
    private final lb downloadModel;
    private final m7 button;
    private final m7 progress;

    public CachedCard(lb downloadModel, m7 button, m7 progress) {
        this.downloadModel = downloadModel;
        this.button = button;
        this.progress = progress;
    }

    public lb getDownloadModel() { return downloadModel; }

    public m7 getButton() { return button; }

    public m7 getProgress() { return progress; }
}
