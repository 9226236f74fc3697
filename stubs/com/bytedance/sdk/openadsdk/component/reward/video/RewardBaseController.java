// Stand-in for the ad SDK's reward page controller, with plain holders for its bars, dialog,
// countdown and playable. Watched time comes from the page's play position, page time from the clock.
package com.bytedance.sdk.openadsdk.component.reward.video;

import android.os.SystemClock;
import com.bytedance.sdk.openadsdk.core.activity.base.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.model.MaterialHelper;

public abstract class RewardBaseController {
    protected final TTBaseVideoActivity activity;
    protected final AdMaterial material;
    protected final BottomBar bottomBar = new BottomBar();
    protected final RewardDialog rewardDialog = new RewardDialog();
    protected final Countdown countdown = new Countdown();
    protected final Playable playable = new Playable();
    protected boolean autoPlay = true;
    protected boolean finished;
    protected boolean rewardBarHidden;
    // Watched seconds that earn the reward.
    protected int rewardThreshold;
    private long startMs;

    public RewardBaseController(TTBaseVideoActivity activity, AdMaterial material) {
        this.activity = activity;
        this.material = material;
    }

    public abstract int getAdType();

    public abstract void refreshBarVisibility();

    public abstract boolean isRewardMode();

    public abstract boolean supportsReward();

    public abstract boolean shouldShowReward();

    public abstract boolean isPlayableActive();

    public void init() {
        startMs = SystemClock.uptimeMillis();
        rewardThreshold = MaterialHelper.getVideoDuration(material) * material.getRewardPercent() / 100;
    }

    public void onProgressUpdate() {
        finished = getWatchedTime() >= MaterialHelper.getVideoDuration(material);
    }

    public int getWatchedTime() {
        return (int) (activity.playPosition / 1000);
    }

    private int pageTime() {
        return (int) ((SystemClock.uptimeMillis() - startMs) / 1000);
    }

    public int getElapsedTime() {
        return pageTime();
    }

    public int getRemainingTime() {
        return Math.max(MaterialHelper.getVideoDuration(material) - pageTime(), 0);
    }

    public int getRemainingRewardTime() {
        return Math.max(rewardThreshold - pageTime(), 0);
    }

    public void updateRewardTip() {
        int left = getRemainingRewardTime();
        rewardDialog.showTip(true, left + "s", null, left == 0, left == 0);
    }

    public boolean isRewardBarHidden() {
        return rewardBarHidden;
    }

    public void restoreBars() {
        rewardBarHidden = false;
    }

    static class BottomBar {
        int primary, secondary;

        void setPrimaryVisibility(int v) {
            primary = v;
        }

        void setSecondaryVisibility(int v) {
            secondary = v;
        }
    }

    static class RewardDialog {
        boolean visible, closeVisible, tipShown, tipEnabled, tipClickable;
        String tip;

        void setVisible(boolean v) {
            visible = v;
        }

        // An active dialog is the one on screen.
        void setActive(boolean a) {
            visible = a;
        }

        void setCloseVisible(boolean v) {
            closeVisible = v;
        }

        void showTip(boolean show, String text, String sub, boolean enabled, boolean clickable) {
            tipShown = show;
            tip = text;
            tipEnabled = enabled;
            tipClickable = clickable;
        }
    }

    static class Countdown {
        int value;
        boolean rewardReached, completed;

        void setValue(int v) {
            value = v;
        }

        boolean isRewardReached() {
            return rewardReached;
        }

        void complete() {
            completed = true;
        }
    }

    static class Playable {
        boolean active;

        boolean isActive() {
            return active;
        }
    }
}
