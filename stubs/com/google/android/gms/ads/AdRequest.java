// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves:
// an ad request carries nothing, since the stand-in ads never go to the network.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    /** Builds an (empty) ad request: {@code new AdRequest.Builder().build()}. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
