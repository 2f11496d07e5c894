// Stand-in for Digits phone sign-in (com.digits.sdk.android.Digits, named an in this build). There is
// no Digits service and no SMS: signing in hands the callback, on the main thread, a session for the
// phone number the sign-in was started with.
package com.digits.sdk.android;

import android.os.Handler;
import android.os.Looper;

public class an {
    private static final an instance = new an();
    private static ca activeSession;

    public an() {
    }

    /** The Digits instance, whose c() ends the active session. */
    public static an e() {
        return instance;
    }

    /** Ends the active session. */
    public void c() {
        activeSession = null;
    }

    /** Starts the sign-in for the settings built with ba. */
    public static void a(final ba config) {
        final String phoneNumber = config.phoneNumber != null ? config.phoneNumber : "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activeSession = new ca(phoneNumber);
                config.callback.a(activeSession, phoneNumber);
            }
        });
    }
}
