package com.lanvitra.main;

import android.widget.Toast;

import com.digits.sdk.android.g;

/**
 * Receives the result of the Digits phone number verification.
 *
 */
class RegisterDigitsCallback implements g {

    final RegisterByDigitsFragment fragment;

    RegisterDigitsCallback(RegisterByDigitsFragment owner) {
        fragment = owner;
    }

    @Override
    public void a(com.digits.sdk.android.br digitsException) {
        // error occurred during digits login
        Toast.makeText(fragment.getActivity(),
                fragment.getActivity().getResources().
                        getString(R.string.strAuthDigitsFailed), Toast.LENGTH_LONG).show();
        fragment.startDigitsLogin();
    }

    @Override
    public void a(com.digits.sdk.android.ca digitsSession, String phoneNumber) {
        // verification complete, store phone number
        fragment.registrationStarted = true;
        ((RegistrationActivity) fragment.getActivity()).phoneNumber =
                phoneNumber.trim();
        fragment.saveRegisteredPhone(phoneNumber);
        fragment.digitsVerified = true;
    }
}
