// Stand-in for the Google Mobile Ads SDK class AdSize (the real SDK is not served here).
// Holds an ad's width and height; BANNER is 320x50.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
