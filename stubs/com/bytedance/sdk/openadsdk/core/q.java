package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.co.o;

import java.util.Map;

// Stand-in for the ad SDK's landing page opener.
public class q {
    public static void lb(Context context, String url, o ad, int type, String key, Map extra) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .putExtra("ad_key", key).putExtra("type", type));
    }
}
