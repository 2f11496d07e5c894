/*
 * On Enter or the keyboard's Done action, hides the keyboard, clears and hides any earlier email
 * error, then has the fragment check the email field's text.
 */
package com.lanvitra.main;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class PlayerProfileClearEditorListener implements TextView.OnEditorActionListener {
    final PlayerProfileFragment fragment;

    PlayerProfileClearEditorListener(PlayerProfileFragment f) {
        fragment = f;
    }

    public boolean onEditorAction(TextView view, int actionId,
                                  KeyEvent event) {
        boolean handled = false;

        // Only the key-down half of Enter counts, so one press checks once. The event is consumed
        // only when it triggers.
        if (((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            fragment.emailErrorView.setText("");
            fragment.emailErrorView.setVisibility(View.GONE);
            // Leading and trailing spaces are dropped before the check, so padding alone does not
            // change the outcome.
            fragment.checkEmailAddress(fragment.emailField.getText().toString().trim());
            handled = true;
        }
        return handled;
    }
}
