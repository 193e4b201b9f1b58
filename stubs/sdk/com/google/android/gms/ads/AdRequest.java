// Stand-in for the Google Mobile Ads SDK class AdRequest (the real SDK is not served here).
// An empty ad request, built with AdRequest.Builder; carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
