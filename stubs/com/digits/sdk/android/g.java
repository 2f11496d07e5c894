// Stand-in for the Digits sign-in callback (com.digits.sdk.android.AuthCallback, named g in this build).
package com.digits.sdk.android;

public interface g {
    /** Sign-in failed. */
    void a(br exception);

    /** The phone number was verified. */
    void a(ca session, String phoneNumber);
}
