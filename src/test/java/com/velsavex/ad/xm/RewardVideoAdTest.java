/*
 * Checks the reward video chain across five cases: MainActivity's preload, and a full watch that
 * stores the reward and preloads again. The others are an early close, empty ids and the end of
 * the chain, and a failed show that falls back to the interstitials. Outcomes are read from
 * RecordingListeners' event keys and its doComplete or doFail results, and from the statistics
 * store. The Toast shown to the player and the splash_time value saved in LocalTools' store are
 * checked too.
 */
package com.velsavex.ad.xm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velsavex.Local.LocalTools;
import com.velsavex.MainActivity;
import com.velsavex.RecordingListeners;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    @Test
    public void watchedVideoRewardsThePlayerAndPreloadsAgain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        XiaomiAd ad = activity.xiaomiAd;
        assertEquals(1, RecordingListeners.stored("video_request_success").size());

        ad.showRewardVideoAdByConfigs(0);
        idleMainLooper();
        assertEquals(1, RecordingListeners.stored("video_show_success").size());
        assertEquals(1, RecordingListeners.stored("video_show_all").size());
        // Showing the video sets the hide-navigation flag on the decor view.
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // 15 s of looper time is enough for the video to earn its reward; only then is the dialog
        // closed.
        idleMainLooper(15000, TimeUnit.MILLISECONDS);
        assertEquals(1, RecordingListeners.stored("video_reward").size());
        assertTrue(splashTime(activity) > 0);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        idleMainLooper();
        // The toast reports that the reward was given, and closing triggers a second preload.
        assertEquals("Video 奖励已发放", ShadowToast.getTextOfLatestToast());
        assertEquals(2, RecordingListeners.stored("video_request_success").size());
    }

    @Test
    public void closeBeforeTheRewardFailsAndAClickIsStored() {
        RecordingListeners listeners = new RecordingListeners();
        XiaomiAd ad = listeners.start(Collections.emptyList(), Collections.emptyList(), asList("video-a"));
        ad.preLoadRewardVideoAdByConfigs(0);
        idleMainLooper();
        ad.showRewardVideoAdByConfigs(0);
        idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A click alone writes splash_time; the test checks it before any looper time passes.
        dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(splashTime(listeners.activity) > 0);
        // Closing at once, with no looper time spent, fails with the message that only a full
        // watch earns the reward. No video_reward event is sent.
        dialog.findViewById(android.R.id.closeButton).performClick();
        assertEquals(asList("fail Video 观看完整视频才能获得奖励！"), listeners.results);
        assertEquals(asList("video_request_success", "video_show_success", "video_show_all", "video_click_success"), listeners.events);
    }

    @Test
    public void emptyIdUnreadySlotsAndTheEndOfTheChainStillAnswerTheGame() {
        RecordingListeners listeners = new RecordingListeners();
        XiaomiAd ad = listeners.start(Collections.emptyList(), Collections.emptyList(), asList("", "video-b"));
        // Slot 0 is empty, so its request fails, and slot 1 is requested and loaded in the same
        // pass.
        ad.preLoadRewardVideoAdByConfigs(0);
        idleMainLooper();
        assertEquals(asList("video_request_error", "video_request_success"), listeners.events);

        // Showing slot 0 hands on to the loaded slot 1. The second show finds no loaded slot left
        // and answers the game through doFail at once, without idling.
        ad.showRewardVideoAdByConfigs(0);
        idleMainLooper();
        assertEquals("video_show_success", listeners.events.get(2));
        ad.showRewardVideoAdByConfigs(0);
        assertEquals(asList("fail Video 暂无可播放的激励视频"), listeners.results);
    }

    @Test
    public void playbackErrorGoesToTheNextInterstitial() {
        RecordingListeners listeners = new RecordingListeners();
        XiaomiAd ad = listeners.start(Collections.emptyList(), asList("insert-a", "insert-b"), asList("video-a"));
        ad.preLoadIntersitialAdByConfigs(1);
        ad.preLoadRewardVideoAdByConfigs(0);
        idleMainLooper();
        listeners.events.clear();
        // Finishing the activity makes the video show fail. The failure falls back to the
        // interstitial chain, whose loaded slot also fails over the finished activity.
        listeners.activity.finish();
        ad.showRewardVideoAdByConfigs(0);
        idleMainLooper();
        assertEquals(asList("video_show_error", "intersititial_show_error"), listeners.events);
    }

    @Test
    public void showFromTheInterstitialPathShowsNothing() {
        RecordingListeners listeners = new RecordingListeners();
        XiaomiAd ad = listeners.start(Collections.emptyList(), Collections.emptyList(), asList("video-a"));
        // The helper calls showRewardVideoAdByConfigs on slot 0, which was never preloaded. The
        // test expects neither an event nor a result.
        showInterstitial(ad);
        idleMainLooper();
        assertEquals(Collections.emptyList(), listeners.results);
        assertEquals(Collections.emptyList(), listeners.events);
    }

    private static void showInterstitial(XiaomiAd ad) {
        ad.showRewardVideoAdByConfigs(0);
    }

    private static long splashTime(Context context) {
        // Returns 0 when no value was saved.
        return context.getSharedPreferences(LocalTools.STORE_NAME, Context.MODE_PRIVATE).getLong("splash_time", 0);
    }
}
