// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves:
// a banner view that shows a grey placeholder, never uses the network, and reports an ad loaded
// as soon as loadAd is called.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /** Measured as a 320x50dp banner, so wrap_content does not take all the room the parent offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
                resolveSize((int) (50 * density), heightMeasureSpec));
    }

    /**
     * Ignores the id, while the SDK's loadAd throws if no ad unit id was set first; this stub
     * never checks.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignored, since the size is always measured as 320x50 dp.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** "Loads" at once: tells the listener, if any, that the ad was loaded. */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
