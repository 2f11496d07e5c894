// Stand-in for a Digits session (com.digits.sdk.android.DigitsSession): the verified phone number.
package com.digits.sdk.android;

public class DigitsSession {
    final String phoneNumber;

    DigitsSession(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
