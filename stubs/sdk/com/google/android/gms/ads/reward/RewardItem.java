// Stand-in for the Google Mobile Ads SDK interface RewardItem (the real SDK is not served here).
// A reward granted for watching a rewarded video: its type and amount.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
