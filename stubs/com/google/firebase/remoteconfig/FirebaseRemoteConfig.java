// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which no registry
// serves: key/value settings with defaults from an XML resource. There is no server: a fetch
// completes at once with the stand-in server's values (empty unless a test sets them).
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.OnSuccessListener;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static Map<String, String> serverValues = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Only tests call this: the values the next fetch will bring (a copy is kept). */
    public static void setServerValues(Map<String, String> values) {
        serverValues = values == null ? new HashMap<String, String>() : new HashMap<>(values);
    }

    /**
     * Replaces the defaults with those of an XML resource of the form
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>},
     * read through the running application's resources.
     */
    public void setDefaults(int xmlResId) {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reach the application", e);
        }
        if (app == null) {
            throw new IllegalStateException("no application to read the defaults from");
        }
        Map<String, String> read = new HashMap<>();
        XmlResourceParser parser = app.getResources().getXml(xmlResId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read remote config defaults", e);
        } finally {
            parser.close();
        }
        defaults.clear();
        defaults.putAll(read);
    }

    /** Fetches at once: the stand-in server's values become the fetched values. */
    public FetchTask fetch(long cacheExpirationSeconds) {
        // Ignores cacheExpirationSeconds and never fails, while the real fetch honours the cache
        // and can fail or be throttled.
        fetched.clear();
        fetched.putAll(serverValues);
        return new FetchTask();
    }

    /** Activates what was fetched: the fetched values replace the active ones. */
    public void activateFetched() {
        // Returns nothing and always replaces the values, while the SDK's activateFetched returns
        // a boolean telling whether fetched values were activated.
        active.clear();
        active.putAll(fetched);
    }

    /** The active value, else the default, read as "true"/"false" (ignoring case); false when neither. */
    public boolean getBoolean(String key) {
        // Only "true" counts here, while Remote Config also reads 1, t, yes, y and on as true.
        return Boolean.parseBoolean(value(key));
    }

    /** The active value, else the default; "" when neither. */
    public String getString(String key) {
        String v = value(key);
        return v == null ? "" : v;
    }

    private String value(String key) {
        String v = active.get(key);
        return v != null ? v : defaults.get(key);
    }

    /** A fetch that has already succeeded. */
    public static final class FetchTask {
        FetchTask() {
        }

        /** Registers a success listener; the fetch is done, so it is called at once with null. */
        public void addOnSuccessListener(OnSuccessListener<Void> listener) {
            listener.onSuccess(null);
        }
    }
}
