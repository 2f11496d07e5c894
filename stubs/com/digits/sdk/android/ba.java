// Stand-in for the Digits sign-in settings builder (com.digits.sdk.android.DigitsAuthConfig.Builder,
// named ba in this build): it collects the callback and the phone number, and a() hands it over ready
// for an.a.
package com.digits.sdk.android;

public class ba {
    g callback;
    String phoneNumber;

    public ba() {
    }

    public ba a(g callback) {
        this.callback = callback;
        return this;
    }

    public ba a(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    /** Sets the sign-in screen's theme; the stand-in shows no screen. */
    public ba a(int themeResId) {
        return this;
    }

    /** The settings, ready for an.a. */
    public ba a() {
        return this;
    }
}
