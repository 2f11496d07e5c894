/*
 * Callback for Digits phone verification. Failure shows a toast and restarts the Digits login.
 * Success marks registration as started, stores the trimmed number on the activity, saves the
 * number and sets digitsVerified.
 */
package com.lanvitra.main;

import android.widget.Toast;

import com.digits.sdk.android.AuthCallback;

/**
 * Receives the result of the Digits phone number verification.
 *
 */
class RegisterDigitsCallback implements AuthCallback {

    final RegisterByDigitsFragment fragment;

    RegisterDigitsCallback(RegisterByDigitsFragment owner) {
        fragment = owner;
    }

    @Override
    public void failure(com.digits.sdk.android.DigitsException digitsException) {
        // error occurred during digits login
        Toast.makeText(fragment.getActivity(),
                fragment.getActivity().getResources().
                        getString(R.string.strAuthDigitsFailed), Toast.LENGTH_LONG).show();
        // The login restarts right after the toast, so verification is tried again.
        fragment.startDigitsLogin();
    }

    @Override
    public void success(com.digits.sdk.android.DigitsSession digitsSession, String phoneNumber) {
        // verification complete, store phone number
        fragment.registrationStarted = true;
        ((RegistrationActivity) fragment.getActivity()).phoneNumber =
                phoneNumber.trim();
        // saveRegisteredPhone gets the untrimmed number, while the activity field holds the
        // trimmed one.
        fragment.saveRegisteredPhone(phoneNumber);
        fragment.digitsVerified = true;
    }
}
