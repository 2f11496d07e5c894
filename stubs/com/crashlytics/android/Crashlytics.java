// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): there is no crash-report service, so
// a reported exception goes to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "exception reported", throwable);
    }
}
