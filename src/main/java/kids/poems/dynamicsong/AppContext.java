/*
 * Keeps one shared Context in a static field, null until setContext is first called.
 */
package kids.poems.dynamicsong;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
