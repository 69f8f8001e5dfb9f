/*
 * Shows a banner ad as one row of the song list. Each bind builds a fresh AdView, clears the
 * container of any earlier banner, and starts a load with the unit ID read from remote config. The
 * "sp_text" label stays hidden until that load succeeds.
 */
package kids.poems.dynamicsong;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import apps4kids.abcd.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

public class BannerAdViewHolder extends RecyclerView.ViewHolder implements Bindable {
    FrameLayout container;
    /**
     * Rebuilt on every bind, so only the latest request is kept.
     */
    AdRequest adRequest;
    private TextView label;


    public BannerAdViewHolder(View itemView) {
        super(itemView);

        container = (FrameLayout) itemView.findViewById(R.id.container);
        label = (TextView) itemView.findViewById(R.id.sp_text);
    }

    @Override
    public void bind(JSONObject item) {
        final AdView adView = new AdView(itemView.getContext());

        // Destroys and drops the banner left by an earlier bind before the new one is added.
        if (container.getChildCount() > 0)
            ((AdView) container.getChildAt(0)).destroy();
        container.removeAllViews();

        // Hidden here and shown only from onAdLoaded, so a row whose ad never loads shows no
        // label.
        label.setVisibility(View.GONE);
        // The unit ID is the "feedBannerAdID" remote config value, which is the XML default until
        // a fetch has been activated.
        adView.setAdUnitId(RemoteConfigManager.companion.getSingleton().getConfig().getString("feedBannerAdID"));
        adView.setAdSize(AdSize.BANNER);
        adRequest = new AdRequest.Builder().build();

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                label.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
                adView.setLayoutParams(params);
                // the ad view may already be attached to the container
                if (adView.getParent() == null)
                    container.addView(adView);
            }
        };

        container.addView(adView);

        adView.setAdListener(adListener);
        adView.loadAd(adRequest);
    }
}
