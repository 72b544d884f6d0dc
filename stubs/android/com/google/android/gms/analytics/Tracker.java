/*
 * Stand-in for Google Play services (not the real one): a plain replacement with only the members
 * this library calls, so that its Google+ sign-in and analytics run with no network. Never packaged.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** Sends hits by logging them (tag GAv4): nothing leaves the device. */
public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("&tid", trackingId);
        if (screenName != null) {
            params.put("&cd", screenName);
        }
        params.putAll(hit);
        Log.i("GAv4", "Hit: " + params);
    }
}
