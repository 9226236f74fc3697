package com.bytedance.sdk.openadsdk.core.gi;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.co.o;

// Stand-in for the ad SDK's ad logo page opener.
public class wy {
    public static void lb(Context context, o ad) {
        context.startActivity(new Intent(context, TTDelegateActivity.class).putExtra("logo", ad.ij()));
    }
}
