package com.lanvitra.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Clears the code error as soon as the code is edited; the code is checked only on Done (see
 * CodeSubmitListener).
 */
class CodeTextWatcher implements TextWatcher {
    final CodeConfirmationFragment fragment;

    CodeTextWatcher(CodeConfirmationFragment f) {
        fragment = f;
    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        ((TextView) fragment.getActivity().findViewById(R.id.errMsg)).setText("");
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void afterTextChanged(Editable s) {
        int textLength = fragment.codeInput.getText().length();
        fragment.codeInput.setSelection(textLength, textLength);
    }
}
