// Stand-in for the ad SDK's video page: a plain Activity whose play position (ms) a run sets.
package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;

public class TTBaseVideoActivity extends Activity {
    public long playPosition;
}
