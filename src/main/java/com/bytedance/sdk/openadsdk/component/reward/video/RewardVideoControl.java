/*
 * Drives the on-screen timing and reward prompts of a rewarded video ad, built on the base
 * controller's shared fields such as the bottom bar, reward dialog, countdown and playable. init
 * must run first: it may set the material's auto-play flag, then calls the base init and caches
 * the video duration in videoDuration. Each progress update refreshes the reward tip. The timing
 * getters use the cached duration and the watched time only when the material has a reward
 * countdown and the playable is not active; otherwise they defer to the base class.
 */
package com.bytedance.sdk.openadsdk.component.reward.video;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.model.MaterialHelper;
import com.bytedance.sdk.openadsdk.core.reward.RewardState;

public class RewardVideoControl extends RewardBaseController {
    /**
     * Seconds of video, read from the material in init; it stays zero until then.
     */
    public int videoDuration;

    public RewardVideoControl(TTBaseVideoActivity activity, AdMaterial material) {
        super(activity, material);
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public void refreshBarVisibility() {
        // When hidden, both bars, the dialog and its close control are hidden; otherwise both bars
        // show and the close control follows the material's setting.
        if (isRewardBarHidden()) {
            this.bottomBar.setPrimaryVisibility(View.GONE);
            this.bottomBar.setSecondaryVisibility(View.GONE);
            this.rewardDialog.setVisible(false);
            this.rewardDialog.setCloseVisible(false);
            return;
        }
        this.bottomBar.setPrimaryVisibility(View.VISIBLE);
        this.bottomBar.setSecondaryVisibility(View.VISIBLE);
        this.rewardDialog.setActive(true);
        this.rewardDialog.setCloseVisible(this.material.isCloseEnabled());
    }

    @Override
    public boolean isRewardMode() {
        return true;
    }

    @Override
    public boolean supportsReward() {
        return true;
    }

    @Override
    public boolean shouldShowReward() {
        return isRewardMode();
    }

    @Override
    public int getRemainingTime() {
        if (isPlayableActive()) {
            return super.getRemainingTime();
        }
        if (MaterialHelper.hasRewardCountdown(this.material)) {
            // Clamped at zero, so watching past the end never yields a negative count.
            return Math.max(this.videoDuration - getWatchedTime(), 0);
        }
        return super.getRemainingTime();
    }

    @Override
    public int getRemainingRewardTime() {
        if (isPlayableActive()) {
            return super.getRemainingRewardTime();
        }
        if (MaterialHelper.hasRewardCountdown(this.material)) {
            // the reward is granted after a percentage of the video has been watched
            return (int) Math.max((this.videoDuration * (this.material.getRewardPercent() / 100.0f)) - getWatchedTime(), 0.0f);
        }
        return super.getRemainingRewardTime();
    }

    @Override
    public void init() {
        if (this.autoPlay) {
            int type = this.material.getRewardType();
            // With reward type 2, auto-play is off only for sub-type 3; any other type turns it
            // on, and this is done before super.init runs.
            if (type == 2) {
                MaterialHelper.setAutoPlayFlag(this.material, this.material.getRewardSubType() != 3);
            } else {
                MaterialHelper.setAutoPlayFlag(this.material, true);
            }
        }
        super.init();
        this.videoDuration = MaterialHelper.getVideoDuration(this.material);
    }

    @Override
    public void onProgressUpdate() {
        super.onProgressUpdate();
        updateRewardTip();
    }

    @Override
    public int getElapsedTime() {
        if (MaterialHelper.hasRewardCountdown(this.material)) {
            return getWatchedTime();
        }
        return super.getElapsedTime();
    }

    @Override
    public boolean isPlayableActive() {
        return this.playable.isActive();
    }

    @Override
    public void updateRewardTip() {
        super.updateRewardTip();
        if (isPlayableActive() || !MaterialHelper.hasRewardCountdown(this.material)) {
            return;
        }
        this.countdown.setValue(0);
        // While counting, shows the seconds left and enables the tip once watched time passes
        // rewardThreshold or the countdown reports the reward reached; past the video's end or
        // once finished, stores zero, shows the success tip and completes the countdown.
        if (getWatchedTime() <= this.videoDuration && !this.finished) {
            RewardState.remainingSeconds = getRemainingTime();
            boolean tipEnabled = getWatchedTime() > this.rewardThreshold || this.countdown.isRewardReached();
            this.rewardDialog.showTip(true, getRemainingTime() + "s后可领取奖励", null, tipEnabled, tipEnabled);
            return;
        }
        RewardState.remainingSeconds = 0;
        this.rewardDialog.showTip(true, "领取成功", null, true, true);
        this.countdown.complete();
    }

    @Override
    public void restoreBars() {
        super.restoreBars();
        this.rewardDialog.setCloseVisible(this.material.isCloseEnabled());
        this.rewardDialog.setActive(true);
        this.bottomBar.setSecondaryVisibility(View.VISIBLE);
        this.bottomBar.setPrimaryVisibility(View.VISIBLE);
    }

    /**
     * Accepts any material, null included.
     */
    public static boolean isSupported(AdMaterial material) {
        return true;
    }
}
