/*
 * Drives the banner chain both from MainActivity's own ids and from id lists given through
 * RecordingListeners.start. It moves Robolectric's paused clock to step through show, rotation, an
 * empty id, click, close and render failure. Assertions read the container view and the names of
 * events saved to the store or sent to the listener.
 */
package com.velsavex.ad.xm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velsavex.MainActivity;
import com.velsavex.RecordingListeners;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DefaultBannerAdTest {
    @Test
    public void firstBannerShowsThenTheChainRotatesToItsEnd() throws Exception {
        XiaomiAd ad = Robolectric.buildActivity(MainActivity.class).setup().get().xiaomiAd;
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("Banner banner-demo-0001", bannerText(ad));
        assertTrue(ad.isShowBanner);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ad.bannerContainerView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, ad.bannerContainerView.getLayoutParams().height);
        assertEquals(1, RecordingListeners.stored("banner_show_all").size());
        assertEquals(1, RecordingListeners.stored("banner_show_success").size());

        // At 6 s of looper time the second id has replaced the first in the same container, rather
        // than being added beside it.
        idleMainLooper(5500, TimeUnit.MILLISECONDS);
        assertEquals("Banner banner-demo-0002", bannerText(ad));
        assertEquals(1, ad.bannerContainerView.getChildCount());

        // Ten more seconds add no third success, so rotation stops at the end of the chain.
        idleMainLooper(10000, TimeUnit.MILLISECONDS);
        assertEquals(2, RecordingListeners.stored("banner_show_success").size());
    }

    @Test
    @Config(qualifiers = "land-xhdpi")
    public void landscapeContainerIs340dpWide() {
        XiaomiAd ad = Robolectric.buildActivity(MainActivity.class).setup().get().xiaomiAd;
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        // 340 dp at xhdpi, where one dp is two pixels, gives 680.
        assertEquals(680, ad.bannerContainerView.getLayoutParams().width);
    }

    @Test
    public void emptyIdMovesOnAtOnceAndClickAndCloseAreReported() {
        RecordingListeners listeners = new RecordingListeners();
        XiaomiAd ad = listeners.start(asList("", "banner-b"), Collections.emptyList(), Collections.emptyList());
        ad.showBannerByConfigs(0);
        // idleMainLooper() with no argument runs only work that is already due. The empty first id
        // is therefore reported as a request error at once, before banner-b shows within the next
        // 500 ms.
        idleMainLooper();
        assertEquals(asList("banner_request_error"), listeners.events);
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("Banner banner-b", bannerText(ad));

        // In the shown banner, button1 is the click target and closeButton the close target. A
        // click clears isShowBanner; close sets _closeBannerTime and empties the container.
        ad.bannerContainerView.findViewById(android.R.id.button1).performClick();
        assertFalse(ad.isShowBanner);
        ad.bannerContainerView.findViewById(android.R.id.closeButton).performClick();
        assertTrue(ad._closeBannerTime > 0);
        assertEquals(0, ad.bannerContainerView.getChildCount());
        assertEquals(asList("banner_request_error", "banner_show_all", "banner_show_success",
                "banner_click_success", "banner_close"), listeners.events);
    }

    @Test
    public void renderFailureIsReportedAndTheChainStops() {
        RecordingListeners listeners = new RecordingListeners();
        XiaomiAd ad = listeners.start(asList("banner-a", "banner-b"), Collections.emptyList(), Collections.emptyList());
        FrameLayout container = ad.bannerContainerView;
        // The container is null only during the synchronous call, so the show fails there. Putting
        // the container back before idling 10 s shows that the chain stays stopped even when it
        // has a container to draw into.
        ad.bannerContainerView = null;
        ad.showBannerByConfigs(0);
        ad.bannerContainerView = container;
        idleMainLooper(10000, TimeUnit.MILLISECONDS);
        assertFalse(ad.isShowBanner);
        assertEquals(asList("banner_show_error"), listeners.events);
    }

    private static String bannerText(XiaomiAd ad) {
        return ((TextView) ad.bannerContainerView.findViewById(android.R.id.button1)).getText().toString();
    }
}
