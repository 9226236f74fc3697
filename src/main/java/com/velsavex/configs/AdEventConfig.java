/*
 * Pairs each ad statistics event key with a readable Chinese label. key.x holds the string
 * recorded as the event name, and the outer constant x of the same name holds its label. Both sets
 * cover banner, interstitial and rewarded-video requests, shows and clicks, plus banner close and
 * the video reward.
 */
package com.velsavex.configs;

/**
 * Ad statistics events: the event keys in {@link key}, and a description of each under the same name.
 */
public class AdEventConfig {
    /**
     * Each value equals its constant name, so the name in code and the name in stored events
     * match; changing a value changes what is recorded.
     */
    public static class key {
        public static final String banner_request_error = "banner_request_error";
        public static final String banner_show_all = "banner_show_all";
        public static final String banner_show_success = "banner_show_success";
        public static final String banner_show_error = "banner_show_error";
        public static final String banner_click_success = "banner_click_success";
        public static final String banner_close = "banner_close";
        /**
         * The interstitial keys use the spelling intersititial in both name and value, so search
         * for that form when tracing them.
         */
        public static final String intersititial_request = "intersititial_request";
        public static final String intersititial_request_success = "intersititial_request_success";
        public static final String intersititial_request_error = "intersititial_request_error";
        public static final String intersititial_show_all = "intersititial_show_all";
        public static final String intersititial_show_success = "intersititial_show_success";
        public static final String intersititial_show_error = "intersititial_show_error";
        public static final String intersititial_click_success = "intersititial_click_success";
        public static final String video_request_success = "video_request_success";
        public static final String video_request_error = "video_request_error";
        public static final String video_show_all = "video_show_all";
        public static final String video_show_success = "video_show_success";
        public static final String video_show_error = "video_show_error";
        public static final String video_click_success = "video_click_success";
        public static final String video_reward = "video_reward";
    }

    /**
     * These are labels for display; banner_request_error, for example, reads as banner request
     * failed. Each label matches its key only by name, and the code makes no link between them.
     */
    public static final String banner_request_error = "banner请求失败";
    public static final String banner_show_all = "banner展示总数";
    public static final String banner_show_success = "banner展示成功";
    public static final String banner_show_error = "banner展示失败";
    public static final String banner_click_success = "banner点击";
    public static final String banner_close = "banner关闭";
    public static final String intersititial_request = "插屏请求";
    public static final String intersititial_request_success = "插屏请求成功";
    public static final String intersititial_request_error = "插屏请求失败";
    public static final String intersititial_show_all = "插屏展示总数";
    public static final String intersititial_show_success = "插屏展示成功";
    public static final String intersititial_show_error = "插屏展示失败";
    public static final String intersititial_click_success = "插屏点击";
    /**
     * The rewarded-video labels cover request success and failure, show totals and results, clicks
     * and the reward itself, with no plain request label as the interstitials have.
     */
    public static final String video_request_success = "激励视频请求成功";
    public static final String video_request_error = "激励视频请求失败";
    public static final String video_show_all = "激励视频展示总数";
    public static final String video_show_success = "激励视频展示成功";
    public static final String video_show_error = "激励视频展示失败";
    public static final String video_click_success = "激励视频点击";
    public static final String video_reward = "激励视频获得奖励";
}
