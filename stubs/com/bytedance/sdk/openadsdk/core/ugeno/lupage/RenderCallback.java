package com.bytedance.sdk.openadsdk.core.ugeno.lupage;

import android.view.View;

// Stand-in for the ad SDK's feed page render callback.
public interface RenderCallback {
    void onRenderSuccess(View view);

    void onFail(int code);
}
