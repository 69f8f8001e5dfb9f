/*
 * Gives the app one shared Firebase Remote Config object. Companion.getSingleton creates the
 * manager on first use, and the constructor loads in-app defaults from an XML resource. fetch asks
 * the service for new values and, on success, activates them through refresh so later reads see
 * them. Until then, reads return the defaults or values activated earlier.
 */
package kids.poems.dynamicsong;

import android.util.Log;

import apps4kids.abcd.R;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigManager {
    public static final Companion companion = new Companion();
    private static RemoteConfigManager instance;
    /**
     * 1800/60 evaluates to 30, so fetch reuses values cached within the last 30 seconds instead of
     * going to the server.
     */
    private static final long fetchIntervalSeconds = 1800/60;
    private final FirebaseRemoteConfig config;

    public final FirebaseRemoteConfig getConfig() {
        return this.config;
    }

    public static final FirebaseRemoteConfig configOf(RemoteConfigManager manager) {
        return manager.config;
    }

    public static final RemoteConfigManager getInstance() {
        return instance;
    }

    public static final void setInstance(RemoteConfigManager manager) {
        instance = manager;
    }

    private RemoteConfigManager() {
        this.config = FirebaseRemoteConfig.getInstance();
        this.config.setDefaults(R.xml.remote_config_call);
    }

    private final void activateConfig() {
        this.config.activateFetched();
    }

    public final void fetch() {
        this.config.fetch(fetchIntervalSeconds).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public final void onSuccess(Void result) {
                RemoteConfigManager.refresh(RemoteConfigManager.this);
                Log.d("startFetch", "appsee fetched: " + RemoteConfigManager.configOf(RemoteConfigManager.this).getBoolean("enable_fb_ads"));
            }
        });
    }

    public static final void refresh(RemoteConfigManager manager) {
        manager.activateConfig();
    }


    public static final class Companion {
        private Companion() {}

        /**
         * Returns the stored instance, or creates and stores one when none exists yet; later calls
         * return that same object.
         */
        public final RemoteConfigManager getSingleton() {
            RemoteConfigManager manager = RemoteConfigManager.getInstance();
            if (manager == null) {
                manager = RemoteConfigManager.getInstance();
                if (manager == null) {
                    manager = new RemoteConfigManager();
                    RemoteConfigManager.setInstance(manager);
                }
            }

            return manager;
        }
    }

}
