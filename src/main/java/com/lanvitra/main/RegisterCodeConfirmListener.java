package com.lanvitra.main;

import android.content.DialogInterface;

/**
 * Makes the activity show verification confirmation input
 *
 */
class RegisterCodeConfirmListener implements DialogInterface.OnClickListener {

    final RegisterFragment fragment;

    RegisterCodeConfirmListener(RegisterFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // save the phone number
        ((RegistrationActivity) fragment.getActivity()).phoneNumber =
                fragment.countryCodeInput.getText().toString().trim() +
                        fragment.phoneNumberInput.getText().toString().trim();
        fragment.inputMethodManager.hideSoftInputFromWindow(
                fragment.phoneNumberInput.getWindowToken(), 0);

        // if not in the background, show the code confirmation screen
        if (!((RegistrationActivity) fragment.getActivity()).isBackgrounded) {
            fragment.listener.onMessage("CodeConfirm");

            ((RegistrationActivity) fragment.getActivity()).generateCode();
        }
    }
}
