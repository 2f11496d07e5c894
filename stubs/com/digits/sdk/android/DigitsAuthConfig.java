// Stand-in for the Digits sign-in settings (com.digits.sdk.android.DigitsAuthConfig) and their builder:
// the callback and the phone number, for Digits.authenticate.
package com.digits.sdk.android;

public class DigitsAuthConfig {
    final AuthCallback callback;
    final String phoneNumber;

    DigitsAuthConfig(AuthCallback callback, String phoneNumber) {
        this.callback = callback;
        this.phoneNumber = phoneNumber;
    }

    public static class Builder {
        private AuthCallback callback;
        private String phoneNumber;

        public Builder() {
        }

        public Builder withAuthCallBack(AuthCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder withPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /** Sets the sign-in screen's theme; the stand-in shows no screen. */
        public Builder withThemeResId(int themeResId) {
            return this;
        }

        /** The settings, ready for Digits.authenticate. */
        public DigitsAuthConfig build() {
            return new DigitsAuthConfig(callback, phoneNumber);
        }
    }
}
