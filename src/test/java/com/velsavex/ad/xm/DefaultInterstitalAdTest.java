/*
 * Checks the interstitial chain. MainActivity's start preloads slot 0 with an image size and video
 * orientation that match the screen. A shown ad opens as a dialog over the activity, and closing
 * it requests an ad again. The RecordingListeners cases feed their own id lists. They show that an
 * empty id or a failed show hands work on to the next slot, and that a slot already loaded is not
 * requested twice.
 */
package com.velsavex.ad.xm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Dialog;

import com.velsavex.MainActivity;
import com.velsavex.RecordingListeners;
import com.xiaomi.ad.mediation.MMAdConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultInterstitalAdTest {
    @Test
    public void preloadedAdShowsOverTheActivityAndClosingPreloadsAgain() throws Exception {
        XiaomiAd ad = Robolectric.buildActivity(MainActivity.class).setup().get().xiaomiAd;
        // Counts are exact because Robolectric gives each test a fresh application, and with it an
        // empty statistics store.
        assertEquals(1, RecordingListeners.stored("intersititial_request").size());
        assertEquals(1, RecordingListeners.stored("intersititial_request_success").size());
        // Portrait asks for a 1080 by 1920 image and vertical video. The landscape test below
        // expects the two sizes swapped and horizontal video.
        assertEquals(1080, ad.interstitialAds.get(0).adConfig.imageWidth);
        assertEquals(1920, ad.interstitialAds.get(0).adConfig.imageHeight);
        assertEquals(MMAdConfig.Orientation.ORIENTATION_VERTICAL, ad.interstitialAds.get(0).adConfig.videoOrientation);

        ad.showIntersitialAdByConfigs(0);
        idleMainLooper();
        // The ad shows as a Dialog, so ShadowDialog returns the latest one to inspect and click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        assertEquals(1, ad.interstitialAdShowCount);
        assertEquals(1, RecordingListeners.stored("intersititial_show_all").size());
        assertEquals(1, RecordingListeners.stored("intersititial_show_success").size());

        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals(1, RecordingListeners.stored("intersititial_click_success").size());
        // user_active events come back in stored order: the first show is saved before the click.
        List<JSONObject> active = RecordingListeners.stored("user_active");
        assertEquals("insert_ad_first_show", active.get(0).getString("event_type"));
        assertEquals("user_click_insert_ad", active.get(1).getString("event_type"));

        dialog.findViewById(android.R.id.closeButton).performClick();
        idleMainLooper();
        assertFalse(dialog.isShowing());
        // Closing triggers a fresh request, the second one stored.
        assertEquals(2, RecordingListeners.stored("intersititial_request").size());
        // The ad_event at index 2 still names insert-demo-0001, so the new request is again for
        // the demo interstitial id.
        assertEquals("insert-demo-0001", RecordingListeners.stored("ad_event").get(2).getString("ad_id"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeAsksForALandscapeImageAndVideo() {
        XiaomiAd ad = Robolectric.buildActivity(MainActivity.class).setup().get().xiaomiAd;
        assertEquals(1920, ad.interstitialAds.get(0).adConfig.imageWidth);
        assertEquals(1080, ad.interstitialAds.get(0).adConfig.imageHeight);
        assertEquals(MMAdConfig.Orientation.ORIENTATION_HORIZONTAL, ad.interstitialAds.get(0).adConfig.videoOrientation);
    }

    @Test
    public void emptyIdPreloadsTheNextAndAReadySlotIsNotRequestedTwice() {
        RecordingListeners listeners = new RecordingListeners();
        XiaomiAd ad = listeners.start(Collections.emptyList(), asList("", "insert-b"), Collections.emptyList());
        // Slot 0 is empty, so it stores a request and a request error, and the chain then requests
        // and loads slot 1. The later preload of slot 1 adds no events because that slot is
        // already loaded.
        ad.preLoadIntersitialAdByConfigs(0);
        idleMainLooper();
        ad.preLoadIntersitialAdByConfigs(1);
        idleMainLooper();
        assertEquals(asList("intersititial_request", "intersititial_request_error",
                "intersititial_request", "intersititial_request_success"), listeners.events);
    }

    @Test
    public void unreadyOrFailingSlotsHandTheShowOnAndAnAdShowsOnce() {
        RecordingListeners listeners = new RecordingListeners();
        XiaomiAd ad = listeners.start(Collections.emptyList(), asList("insert-a", "insert-b", "insert-c"), Collections.emptyList());
        // Only slot 1 is loaded, so showing slot 0 hands on to slot 1 and shows it. The second
        // show, at slot 1, leaves the count at 1.
        ad.preLoadIntersitialAdByConfigs(1);
        idleMainLooper();
        ad.showIntersitialAdByConfigs(0);
        idleMainLooper();
        ad.showIntersitialAdByConfigs(1);
        idleMainLooper();
        assertEquals(1, ad.interstitialAdShowCount);

        ad.preLoadIntersitialAdByConfigs(0);
        ad.preLoadIntersitialAdByConfigs(2);
        idleMainLooper();
        listeners.events.clear();
        // With the activity finished, both loaded slots fail to show. Each failure stores a show
        // error and passes the show on, giving two errors and no success.
        listeners.activity.finish();
        ad.showIntersitialAdByConfigs(0);
        idleMainLooper();
        assertEquals(asList("intersititial_show_error", "intersititial_show_error"), listeners.events);
    }
}
