/*
 * Callback contract through which the ad slots report statistics events and reward results to
 * their host, which here is MainActivity.
 */
package com.velsavex.ad;

/**
 * What the ad chains report back to the game: statistics events and the result of a rewarded ad.
 */
public interface IAdListeners {
    void sendEvent(String key, String value);

    void doComplete(String type);

    void doFail(String type, String msg);
}
