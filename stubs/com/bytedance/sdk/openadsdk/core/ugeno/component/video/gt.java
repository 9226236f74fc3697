package com.bytedance.sdk.openadsdk.core.ugeno.component.video;

import android.widget.VideoView;

import com.xiaomi.ad.mediation.sdk.a8;
import com.xiaomi.ad.mediation.sdk.m7;

import java.util.Map;

import org.json.JSONObject;

// Stand-in for the ad SDK's video element of the template renderer.
public class gt extends m7<VideoView> {
    private boolean muted;
    public Map<String, Object> params;

    public gt(a8 renderer, JSONObject t, VideoView view) { super(renderer, t, view); }

    public boolean mh() { return muted; }

    public void lb(boolean muted) { this.muted = muted; }

    public void lb(Map<String, Object> params) { this.params = params; }

    public void t() { v().start(); }

    public void gj() { v().pause(); }
}
