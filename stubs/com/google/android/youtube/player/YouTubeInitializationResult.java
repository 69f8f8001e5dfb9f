// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves: why a player could not be initialized (the stand-in player never fails).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class YouTubeInitializationResult {
    /** Whether the user can fix the error; never, here. */
    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // Shows a fixed message whatever the error, while the API's dialog lets the user resolve
        // it.
        return new AlertDialog.Builder(activity).setMessage("YouTube player unavailable").create();
    }
}
