/*
 * Keeps the referral phone field tidy while it is typed in: each change clears and hides the
 * referral error, and afterwards the cursor moves to the end of the number.
 */
package com.lanvitra.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PlayerProfileRefereeTextWatcher implements TextWatcher {
    final PlayerProfileFragment fragment;

    PlayerProfileRefereeTextWatcher(PlayerProfileFragment f) {
        fragment = f;
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // an edited referral phone hides the previous error until it is checked again
        fragment.referralErrorView.setText("");
        fragment.referralErrorView.setVisibility(View.GONE);
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void afterTextChanged(Editable s) {
        // For example, a 10 digit number puts the cursor at 10, after the last digit.
        int textLength = fragment.refereePhoneField.getText().length();
        fragment.refereePhoneField.setSelection(textLength, textLength);
    }
}
