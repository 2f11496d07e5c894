// Stand-in for Google Play services' availability check
// (com.google.android.gms.common.GooglePlayServicesUtil): the stand-in services are always available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** Always 0 (SUCCESS). */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** Any error but SUCCESS is one the user could mend from the error dialog. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode != 0;
    }

    /** A plain dialog naming the error. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
