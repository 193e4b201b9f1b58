// Stand-in for the Google Mobile Ads SDK class AdListener (the real SDK is not served here).
// Callbacks for ad events; every method does nothing, apps override what they need.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
