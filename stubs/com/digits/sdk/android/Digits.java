// Stand-in for Digits phone sign-in (com.digits.sdk.android.Digits). There is no Digits service and no
// SMS: signing in hands the callback, on the main thread, a session for the phone number the sign-in was
// started with.
package com.digits.sdk.android;

import android.os.Handler;
import android.os.Looper;

public class Digits {
    private static final Digits instance = new Digits();
    private static DigitsSession activeSession;

    public Digits() {
    }

    /** The Digits instance, whose logout() ends the active session. */
    public static Digits getInstance() {
        return instance;
    }

    /** Ends the active session. */
    public void logout() {
        activeSession = null;
    }

    /** Starts the sign-in for the settings built with DigitsAuthConfig.Builder. */
    public static void authenticate(final DigitsAuthConfig config) {
        final String phoneNumber = config.phoneNumber != null ? config.phoneNumber : "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activeSession = new DigitsSession(phoneNumber);
                config.callback.success(activeSession, phoneNumber);
            }
        });
    }
}
