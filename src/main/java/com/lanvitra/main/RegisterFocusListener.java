package com.lanvitra.main;

import android.content.DialogInterface;

/**
 * Brings focus to the phone number field and opens the keyboard.
 *
 */
class RegisterFocusListener implements DialogInterface.OnClickListener {

    final RegisterFragment fragment;

    RegisterFocusListener(RegisterFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // show keyboard
        fragment.phoneNumberInput.requestFocus();
        fragment.inputMethodManager.showSoftInput(fragment.phoneNumberInput, 5);
    }
}
