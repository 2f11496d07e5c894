// Stand-in for the Digits sign-in error (com.digits.sdk.android.DigitsException); the Digits stand-in
// never fails, so nothing raises it.
package com.digits.sdk.android;

public class DigitsException extends RuntimeException {
}
