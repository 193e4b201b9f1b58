// Stand-in for the Google Analytics class GoogleAnalytics (the real SDK is not served here).
// Creates log-only trackers; nothing leaves the device.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {

    private static final String TAG = "GoogleAnalytics";

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }

    public void dispatchLocalHits() {
        Log.d(TAG, "dispatchLocalHits: nothing to dispatch, hits stay on the device");
    }
}
