// Stand-in for the Digits sign-in error (com.digits.sdk.android.DigitsException, named br in this
// build); the Digits stand-in never fails, so nothing raises it.
package com.digits.sdk.android;

public class br extends RuntimeException {
}
