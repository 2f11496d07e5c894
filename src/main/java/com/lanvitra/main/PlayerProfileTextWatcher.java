/*
 * Watches the nickname field. A real change clears and hides the nickname status message and
 * removes its icon. Every edit keeps the cursor at the end and makes the email field focusable.
 */
package com.lanvitra.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PlayerProfileTextWatcher implements TextWatcher {
    final PlayerProfileFragment fragment;

    PlayerProfileTextWatcher(PlayerProfileFragment f) {
        fragment = f;
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // pendingValue holds the last text seen, so callbacks that repeat the same text leave the
        // status alone.
        if (!s.toString().equals(fragment.pendingValue)) {
            fragment.pendingValue = s.toString();
            fragment.nickNameStatusView.setText("");
            fragment.nickNameStatusView.setVisibility(View.GONE);
            fragment.nickNameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void afterTextChanged(Editable s) {
        int textLength = fragment.nickNameField.getText().length();
        fragment.emailField.setFocusable(true);
        fragment.nickNameField.setSelection(textLength, textLength);
    }
}
