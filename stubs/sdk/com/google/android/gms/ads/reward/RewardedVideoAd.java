// Stand-in for the Google Mobile Ads SDK class RewardedVideoAd (the real SDK is not served here).
// Serves no ad: a load keeps its request and reports no fill; it is never loaded and shows nothing.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private String adUnitId;
    private AdRequest lastRequest;

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        lastRequest = request;
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
