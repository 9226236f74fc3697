/*
 * Robolectric tests of RewardVideoControl. Each test drives a 30-second video by setting the
 * activity's play position and calling onProgressUpdate, then checks the countdown, the tip, the
 * remaining times and the static RewardState. With reward_percent 80 the reward point falls at 24
 * s, and the expected numbers follow from it. The tests also cover how init picks autoPlay and how
 * the bars and the reward dialog hide and come back.
 */
package com.bytedance.sdk.openadsdk.component.reward.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.activity.base.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.reward.RewardState;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoControlTest {
    private TTBaseVideoActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TTBaseVideoActivity.class).setup().get();
        // RewardState.remainingSeconds is static and outlives each test, so it is reset here; -1
        // then marks that nothing wrote it.
        RewardState.remainingSeconds = -1;
    }

    private RewardVideoControl start(String json) throws Exception {
        // Callers only append keys, so every control starts from a 30 s video with the reward at
        // 80 percent and closing enabled.
        RewardVideoControl control = new RewardVideoControl(activity, new AdMaterial(new JSONObject(
                "{video_duration:30,reward_percent:80,close_enabled:true," + json + "}")));
        control.init();
        return control;
    }

    private void playTo(RewardVideoControl control, int seconds) {
        activity.playPosition = seconds * 1000L;
        control.onProgressUpdate();
    }

    @Test
    public void countdownRunsAsTheVideoPlays() throws Exception {
        RewardVideoControl control = start("reward_countdown:true");
        playTo(control, 10);
        // At 10 s, 30 − 10 = 20 s remain and 24 − 10 = 14 s are left to the reward. The tip counts
        // the 20, not the 14, says the reward can be claimed after that time, and stays disabled.
        assertEquals("20s后可领取奖励", control.rewardDialog.tip);
        assertFalse(control.rewardDialog.tipEnabled);
        assertEquals(20, RewardState.remainingSeconds);
        assertEquals(20, control.getRemainingTime());
        assertEquals(14, control.getRemainingRewardTime());
        assertEquals(10, control.getElapsedTime());
        assertFalse(control.countdown.completed);

        playTo(control, 35);
        // Playing past the end clamps every remaining time to 0, and the tip then reads as claimed
        // successfully and becomes enabled.
        assertEquals("领取成功", control.rewardDialog.tip);
        assertTrue(control.rewardDialog.tipEnabled);
        assertEquals(0, RewardState.remainingSeconds);
        assertEquals(0, control.getRemainingTime());
        assertEquals(0, control.getRemainingRewardTime());
        assertTrue(control.countdown.completed);
    }

    @Test
    public void initSetsAutoPlayByRewardType() throws Exception {
        // With reward_type 2, autoPlay is set only for sub type 1, not sub type 3. reward_type 1
        // sets it and takes videoDuration from video_duration.
        assertFalse(start("reward_type:2,reward_sub_type:3").material.autoPlay);
        assertTrue(start("reward_type:2,reward_sub_type:1").material.autoPlay);
        RewardVideoControl control = start("reward_type:1");
        assertTrue(control.material.autoPlay);
        assertEquals(30, control.videoDuration);

        // When the control's autoPlay is set to false before init, the material does not auto
        // play, even for reward_type 1.
        control = new RewardVideoControl(activity, new AdMaterial(new JSONObject("{reward_type:1}")));
        control.autoPlay = false;
        control.init();
        assertFalse(control.material.autoPlay);
    }

    @Test
    public void tipEnablesAtThresholdOrCountdownAndSucceedsWhenFinished() throws Exception {
        RewardVideoControl control = start("reward_countdown:true");
        // A preset reached flag enables the tip even at 10 s, and the countdown value drops to 0.
        control.countdown.value = 5;
        control.countdown.rewardReached = true;
        playTo(control, 10);
        assertTrue(control.rewardDialog.tipEnabled);
        assertEquals(0, control.countdown.value);

        control = start("reward_countdown:true");
        // At 25 s, past the 24 s reward point, the tip still shows 5 s left but is already
        // enabled.
        playTo(control, 25);
        assertEquals("5s后可领取奖励", control.rewardDialog.tip);
        assertTrue(control.rewardDialog.tipEnabled);

        playTo(control, 30);
        assertEquals("领取成功", control.rewardDialog.tip);
        assertEquals(0, RewardState.remainingSeconds);
        assertTrue(control.countdown.completed);
    }

    @Test
    public void baseValuesStandWithoutCountdownOrWhilePlayable() throws Exception {
        RewardVideoControl plain = start("reward_countdown:false");
        RewardVideoControl playable = start("reward_countdown:true");
        playable.playable.active = true;
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Both controls report 25 and 19 at a 10 s play position, which matches 30 − 5 and 24 − 5
        // for the 5 s the looper was advanced. The countdown keeps its 7 and RewardState stays at
        // -1.
        for (RewardVideoControl control : new RewardVideoControl[] {plain, playable}) {
            control.countdown.value = 7;
            playTo(control, 10);
            assertEquals(25, control.getRemainingTime());
            assertEquals(19, control.getRemainingRewardTime());
            assertEquals("19s", control.rewardDialog.tip);
            assertEquals(7, control.countdown.value);
            assertEquals(-1, RewardState.remainingSeconds);
        }
        assertEquals(5, plain.getElapsedTime());
    }

    @Test
    public void barsHideWithTheRewardBarAndComeBack() throws Exception {
        RewardVideoControl control = start("reward_type:1");
        control.rewardBarHidden = true;
        control.refreshBarVisibility();
        // 8 and 0 are the values of View.GONE and View.VISIBLE.
        assertEquals(8, control.bottomBar.primary);
        assertEquals(8, control.bottomBar.secondary);
        assertFalse(control.rewardDialog.visible);
        assertFalse(control.rewardDialog.closeVisible);

        control.restoreBars();
        assertEquals(0, control.bottomBar.primary);
        assertEquals(0, control.bottomBar.secondary);
        assertTrue(control.rewardDialog.visible);
        assertTrue(control.rewardDialog.closeVisible);

        // Hiding and then un-hiding through refreshBarVisibility alone gives the same state as
        // restoreBars.
        control.rewardBarHidden = true;
        control.refreshBarVisibility();
        control.rewardBarHidden = false;
        control.refreshBarVisibility();
        assertEquals(0, control.bottomBar.primary);
        assertEquals(0, control.bottomBar.secondary);
        assertTrue(control.rewardDialog.visible);
        assertTrue(control.rewardDialog.closeVisible);
    }
}
