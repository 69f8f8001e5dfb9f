// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves:
// the ad callbacks, each empty, for callers to override.
package com.google.android.gms.ads;

public class AdListener {
    /** Called after an ad was closed. */
    public void onAdClosed() {
    }

    /** Called after an ad was loaded. */
    public void onAdLoaded() {
    }

    /** Called when an ad could not be loaded (the stand-in never calls it). */
    public void onAdFailedToLoad(int errorCode) {
    }
}
