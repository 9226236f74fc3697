package com.bytedance.sdk.openadsdk.core.it;

import android.util.Log;

// Stand-in for the ad SDK's render reporter: logs under the tag "render".
public class z {
    public void gt() { Log.d("render", "start"); }

    public void lb(int code, String msg) { Log.d("render", "fail " + code + " " + msg); }

    public void lb(long pageTime) {
        Log.d("render", "success " + (System.currentTimeMillis() - pageTime) + " ms after the page came");
    }
}
