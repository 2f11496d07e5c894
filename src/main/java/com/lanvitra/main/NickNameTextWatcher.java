/*
 * Tracks edits to the nickname field. When the text differs from the last value seen, it clears
 * the earlier availability message and icon. After each edit it keeps the cursor at the end.
 */
package com.lanvitra.main;

import android.text.Editable;
import android.text.TextWatcher;

class NickNameTextWatcher implements TextWatcher {
    final NickNameFragment fragment;

    NickNameTextWatcher(NickNameFragment f) {
        fragment = f;
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Comparing with pendingNickName skips callbacks that carry the same text, so the status
        // is not wiped without a real change.
        if (!s.toString().equals(fragment.pendingNickName)) {
            fragment.pendingNickName = s.toString();
            fragment.availabilityStatus.setText("");
            fragment.etNickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void afterTextChanged(Editable s) {
        int textLength = fragment.etNickName.getText().length();
        fragment.etNickName.setSelection(textLength, textLength);
    }
}
