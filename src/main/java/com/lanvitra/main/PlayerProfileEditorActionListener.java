/*
 * On Enter or Done, hides the keyboard, clears and hides the referral error, builds the code
 * prefix from the plus sign and country code, and passes it with the typed phone to the fragment's
 * referral check.
 */
package com.lanvitra.main;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Checks the referral phone number when the keyboard Enter or Done key is pressed.
 *
 */
class PlayerProfileEditorActionListener implements TextView.OnEditorActionListener {

    final PlayerProfileFragment fragment;

    PlayerProfileEditorActionListener(PlayerProfileFragment owner) {
        fragment = owner;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // The event can be null when the IME sends Done, so the event is checked before it is
        // read; either Enter key-down or Done alone is enough to trigger.
        if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                (actionId == EditorInfo.IME_ACTION_DONE)) {

            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            fragment.referralErrorView.setText("");
            fragment.referralErrorView.setVisibility(View.GONE);
            // Both parts are trimmed and joined, e.g. "+" and " 91 " give "+91".
            String code = fragment.plusSignView.getText().toString().trim() +
                    fragment.countryCodeField.getText().toString().trim();
            String referralPhone = fragment.refereePhoneField.getText().toString().trim();
            fragment.checkReferral(code, referralPhone);// referral check
            handled = true;
        }
        // True consumes the action; any other key or action returns false so the default handling
        // still runs.
        return handled;
    }
}
