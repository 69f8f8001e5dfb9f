/*
 * Keeps one interstitial in static fields that every screen shares. loadInterstitial(activity, id)
 * builds it and starts loading it. The shared adListener then reports the load result to whichever
 * ResultListener is registered. When the ad closes, the listener opens the screen saved by
 * showInterstitial and finishes the screen that showed the ad. Because the fields are static, each
 * new load or show replaces the previous screen's values.
 */
package ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import kids.poems.dynamicsong.ResultListener;

/**
 * One interstitial for the whole app. Screens load it with their ad unit id and show it on their
 * way out: once it closes, the screen they named is opened.
 */
public class AdManager {
	/**
	 * Replaced on every call to the id-taking loadInterstitial and null before the first one,
	 * which is why showInterstitial and resume check it for null.
	 */
	private static InterstitialAd interstitial;
	/**
	 * Only the latest listener hears load results; it is set by the three-argument
	 * loadInterstitial and never cleared.
	 */
	private static ResultListener resultListener;
	/**
	 * The screen that showed the interstitial and the one to open once it closes.
	 */
	private static Activity showingActivity;
	/**
	 * Set together with showingActivity just before show(), so onAdClosed acts on the screen that
	 * displayed the ad; both keep their values after the close.
	 */
	private static Class<?> nextScreen;

	/**
	 * One listener object serves every interstitial this class creates, so its callbacks read the
	 * current static fields rather than values captured at load time.
	 */
	private static final AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			report(ResultListener.Status.SUCCESS);
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			report(ResultListener.Status.FAIL);
		}

		@Override
		public void onAdClosed() {
			open(showingActivity, nextScreen);
		}
	};

	/**
	 * With no listener registered, load results are dropped silently.
	 */
	private static void report(ResultListener.Status status) {
		if (resultListener != null)
			resultListener.onResult(status, interstitial);
	}

	/**
	 * Opens next from activity and closes activity. A null next opens nothing.
	 */
	private static void open(Activity activity, Class<?> next) {
		if (next == null)
			return;
		// Finishing removes the leaving screen from the back stack, so Back from the next screen
		// does not return to it.
		activity.startActivity(new Intent(activity, next));
		activity.finish();
	}

	/**
	 * Creates the interstitial for the given ad unit id and starts loading it.
	 */
	public static void loadInterstitial(Activity activity, String adUnitId) {
		// The new ad is tied to the calling activity and replaces any earlier one.
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(adListener);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Tells listener SUCCESS once the interstitial has loaded (at once when it already has) and
	 * FAIL when it cannot load. The screen to open is given later to showInterstitial.
	 */
	public static void loadInterstitial(Activity activity, Class<?> next, ResultListener listener) {
		// Only the listener is kept; activity and next are not stored here.
		resultListener = listener;
		// onAdLoaded has already fired for an ad that loaded earlier, so SUCCESS is reported
		// directly here; otherwise resume starts a load whose result reaches the listener.
		if (interstitial.isLoaded())
			report(ResultListener.Status.SUCCESS);
		else
			resume();
	}

	/**
	 * Shows the loaded interstitial and opens next once it closes. With none loaded, next is
	 * opened at once.
	 */
	public static void showInterstitial(Activity activity, Class<?> next) {
		// Both show-time fields are set before show(), so they are in place when onAdClosed fires.
		if (interstitial != null && interstitial.isLoaded()) {
			showingActivity = activity;
			nextScreen = next;
			interstitial.show();
		} else {
			open(activity, next);
		}
	}

	/**
	 * Loads again when nothing is loaded.
	 */
	public static void resume() {
		if (interstitial != null && !interstitial.isLoaded())
			interstitial.loadAd(new AdRequest.Builder().build());
	}
}
