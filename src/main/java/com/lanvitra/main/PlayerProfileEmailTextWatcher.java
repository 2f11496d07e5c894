/*
 * Keeps the profile email field tidy while it is typed in: each change clears and hides the email
 * error, and afterwards the cursor moves to the end of the text.
 */
package com.lanvitra.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PlayerProfileEmailTextWatcher implements TextWatcher {
    final PlayerProfileFragment fragment;

    PlayerProfileEmailTextWatcher(PlayerProfileFragment f) {
        fragment = f;
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // an edited address hides the previous error until it is checked again
        fragment.emailErrorView.setText("");
        fragment.emailErrorView.setVisibility(View.GONE);
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void afterTextChanged(Editable s) {
        // For example, 14 characters put the cursor at 14, after the last one.
        int textLength = fragment.emailField.getText().length();
        fragment.emailField.setSelection(textLength, textLength);
    }
}
