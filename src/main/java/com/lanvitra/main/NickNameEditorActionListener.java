/*
 * Lets the keyboard submit the nickname: Enter or the Done action runs the same path as tapping
 * the fragment's accept button.
 */
package com.lanvitra.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NickNameEditorActionListener implements TextView.OnEditorActionListener {
    final NickNameFragment fragment;

    NickNameEditorActionListener(NickNameFragment f) {
        fragment = f;
    }

    public boolean onEditorAction(TextView textView, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        // Only the key-down half of Enter counts, so one press submits once. The event is consumed
        // only when it submits.
        if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            fragment.onClick(fragment.acceptButton);
            handled = true;
        }
        return handled;
    }
}
