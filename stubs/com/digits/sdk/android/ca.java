// Stand-in for a Digits session (com.digits.sdk.android.DigitsSession, named ca in this build): the
// verified phone number.
package com.digits.sdk.android;

public class ca {
    final String phoneNumber;

    ca(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
