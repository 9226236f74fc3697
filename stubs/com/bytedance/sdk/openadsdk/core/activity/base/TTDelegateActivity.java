package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

// Stand-in for the ad SDK's page host activity; gt opens a page by URL and title.
public class TTDelegateActivity extends Activity {
    public static void gt(Context context, String url, String title, int type) {
        context.startActivity(new Intent(context, TTDelegateActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("type", type));
    }
}
