/*
 * Static helpers that a screen calls in order. hasPermissions tests, and requestPermissions asks,
 * going through a rationale dialog when the system advises one. onRequestPermissionsResult, called
 * from the activity's result callback, filters refusals into PermissionCallbacks.
 * showSettingsDialog sends the user to the app's settings page. No state is kept between calls;
 * the request code passed in is what ties a result to its request.
 */
package permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and asks for runtime permissions, and hands a refusal on to the screen that asked.
 */
public class PermissionHelper {

	/**
	 * Implemented by the screen that asks; it is called only when at least one permission was
	 * refused.
	 */
	public interface PermissionCallbacks {
		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	/**
	 * An empty array returns true; the first missing permission ends the loop with false.
	 */
	public static boolean hasPermissions(Context context, String[] perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	/**
	 * Asks the system for perms. Where the system says a reason is due, the rationale is shown
	 * first and the request follows its OK.
	 */
	public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
			final String[] perms) {
		// One permission that needs a rationale is enough: the dialog then covers the whole array,
		// and the loop returns without asking directly.
		for (String perm : perms) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
				new AlertDialog.Builder(activity).setMessage(rationale)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Asks for all of perms, not just the one that triggered the
								// dialog, under the same request code.
								ActivityCompat.requestPermissions(activity, perms, requestCode);
							}
						}).show();
				// Closing the dialog without OK sends no request, so no result callback follows.
				return;
			}
		}
		ActivityCompat.requestPermissions(activity, perms, requestCode);
	}

	/**
	 * Passes the system's answer on: the refused permissions, if any, go to onPermissionsDenied.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			PermissionCallbacks callbacks) {
		List<String> denied = new ArrayList<>();
		// Relies on grantResults matching permissions index for index; an interrupted request
		// arrives with empty arrays and reports nothing.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
				denied.add(permissions[i]);
		}
		if (!denied.isEmpty())
			callbacks.onPermissionsDenied(requestCode, denied);
	}

	/**
	 * Explains why perms are needed, with a button that opens this app's system settings.
	 */
	public static void showSettingsDialog(final Activity activity, String rationale, int settingsButton,
			int cancelButton, DialogInterface.OnClickListener cancelListener, List<String> perms) {
		new AlertDialog.Builder(activity).setMessage(rationale)
				.setPositiveButton(settingsButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens this app's details page in system settings through a package URI
						// built from the package name.
						activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null)));
					}
				}).setNegativeButton(cancelButton, cancelListener).show();
	}
}
