/*
 * Entry activity that loads the config, prepares the local and statistics stores, starts the
 * use-duration clock and YwCrashExceptionManager, then creates the ad slots and starts slot 0 of
 * each chain. It also receives the slots' callbacks, turning events into statistics records and
 * reward outcomes into toasts.
 */
package com.velsavex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.velsavex.Local.LocalTools;
import com.velsavex.ad.IAdListeners;
import com.velsavex.ad.xm.XiaomiAd;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;
import com.velsavex.statistics.YwAppUseDurationManager;
import com.velsavex.statistics.YwCrashExceptionManager;
import com.velsavex.statistics.YwStatisticsEventManager;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import java.util.HashMap;

/**
 * The start: sets up config, local data, statistics and crash capture, then the ad chains.
 */
public class MainActivity extends Activity implements IAdListeners {
    private static final String TAG = "MainActivity";

    public XiaomiAd xiaomiAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the XiaomiAd constructor reads JNIHelper.getSdkConfig(), which
        // stays null until this call loads the config.
        JNIHelper.init(this);
        LocalTools.init(this);
        // Must also precede any ad callback, since sendEvent writes through
        // YwStatisticsUtils.getPreferences().
        YwStatisticsUtils.init(this);
        // The result is discarded; the call only creates the instance, whose clock starts when it
        // is created.
        YwAppUseDurationManager.getIntance();
        YwCrashExceptionManager.getIntance().init(this);

        xiaomiAd = new XiaomiAd(this, this);
        // Only the first id of each chain is preloaded or shown here; any other slot needs its own
        // index call.
        xiaomiAd.preLoadIntersitialAdByConfigs(0);
        xiaomiAd.preLoadRewardVideoAdByConfigs(0);
        xiaomiAd.showBannerByConfigs(0);
    }

    @Override
    public void sendEvent(String key, String value) {
        HashMap<String, String> values = new HashMap<>();
        // The single value is wrapped under the key value, so sendEvent("banner_close", "x")
        // stores values {"value":"x"}.
        values.put("value", value);
        YwStatisticsEventManager.eventWithNameAndValue(key, values);
    }

    @Override
    public void doComplete(String type) {
        LogUtil.debug(TAG, "doComplete " + type);
        Toast.makeText(this, type + " 奖励已发放", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void doFail(String type, String msg) {
        LogUtil.debug(TAG, "doFail " + type + " " + msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
