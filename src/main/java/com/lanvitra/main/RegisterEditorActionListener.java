package com.lanvitra.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the phone number when the keyboard Enter or Done key is pressed.
 *
 */
class RegisterEditorActionListener implements TextView.OnEditorActionListener {

    final RegisterFragment fragment;

    RegisterEditorActionListener(RegisterFragment owner) {
        fragment = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean success = false;
        if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                (actionId == EditorInfo.IME_ACTION_DONE)) {
            // the user is done typing.

            // send registration submit request.
            fragment.submitPhoneNumber();
            success = true;
        }
        return success;
    }
}
