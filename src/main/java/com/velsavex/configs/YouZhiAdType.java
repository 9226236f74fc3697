/*
 * Ad kinds whose names eventAdWithObj stores as the type value of an ad_event record.
 */
package com.velsavex.configs;

public enum YouZhiAdType {
    INTERSTITIAL,
    REWARD_VIDEO
}
