/*
 * Boots MainActivity through Robolectric's full lifecycle and checks that the crash handler is
 * installed. It then advances the paused main looper so the first banner can appear. Next it reads
 * the statistics store through RecordingListeners.stored to confirm that both the interstitial id
 * and the reward video id were requested. The describe helper then walks the decor view tree, so
 * the printed screen shows every view with its text.
 */
package com.velsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavex.statistics.YwCrashExceptionManager;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its launcher does; also the README's start command, so it prints what the
 * screen and the statistics store hold once the first banner shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startSetsUpCrashCaptureShowsTheBannerAndRequestsBothChains() throws Exception {
        // setup() runs create, start and resume, so all launch work in MainActivity has run before
        // the first assert.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof YwCrashExceptionManager);

        // Robolectric's main looper is paused, so posted banner work runs only when this call
        // moves the clock 500 ms forward.
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, activity.xiaomiAd.bannerContainerView.getChildCount());
        List<String> requested = new ArrayList<>();
        // Each stored ad_event carries the id it was requested for. The test does not assert
        // order, only that both ids appear.
        for (JSONObject event : RecordingListeners.stored("ad_event")) {
            requested.add(event.getString("ad_id"));
        }
        assertTrue(requested.contains("insert-demo-0001"));
        assertTrue(requested.contains("video-demo-0001"));

        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), "", screen);
        System.out.println("Screen:\n" + screen + "Statistics store:\n" + YwStatisticsUtils.getPreferences().getAll());
    }

    /**
     * Walks depth first, adding two spaces per level. Any TextView, buttons included, also prints
     * its text in quotes.
     */
    private static void describe(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
        }
    }
}
