package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the ad SDK's main thread handler.
public class kx_2 {
    public static Handler z() { return new Handler(Looper.getMainLooper()); }
}
