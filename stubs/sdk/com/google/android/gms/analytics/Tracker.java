// Stand-in for the Google Analytics class Tracker (the real SDK is not served here).
// Writes each hit to the log (tag "Tracker"), with the screen name set; nothing leaves the device.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final int configResId;
    private String screenName;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>();
        if (params != null) {
            hit.putAll(params);
        }
        if (screenName != null) {
            hit.put("screenName", screenName);
        }
        Log.i(TAG, "hit " + hit);
    }
}
