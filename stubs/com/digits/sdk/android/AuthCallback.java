// Stand-in for the Digits sign-in callback (com.digits.sdk.android.AuthCallback).
package com.digits.sdk.android;

public interface AuthCallback {
    /** Sign-in failed. */
    void failure(DigitsException exception);

    /** The phone number was verified. */
    void success(DigitsSession session, String phoneNumber);
}
