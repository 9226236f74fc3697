/*
 * Immutable holder of the ad id that JNIHelper.eventAdWithObj records as ad_id.
 */
package com.velsavex.configs;

public class AdEventParameter {
    public final String adId;

    public AdEventParameter(String adId) {
        this.adId = adId;
    }
}
