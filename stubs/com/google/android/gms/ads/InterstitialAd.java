// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves:
// a full-screen ad that loads at once without the network, and when shown closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored, while the SDK's loadAd throws if no ad unit id was set first; this stub never
     * checks.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** "Loads" at once: marks the ad loaded and tells the listener. */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad, which closes at once: it is no longer loaded and the listener hears
     * onAdClosed().
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
