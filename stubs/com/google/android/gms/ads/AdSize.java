// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves:
// ad sizes; only the banner size is used.
package com.google.android.gms.ads;

public final class AdSize {
    /** The banner size. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
