// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, named com.a.a.a_2 in this build):
// there is no crash-report service, so a reported exception goes to the log.
package com.a.a;

import android.util.Log;

public class a_2 {
    public a_2() {
    }

    public static void a(Throwable throwable) {
        Log.w("Crashlytics", "exception reported", throwable);
    }
}
