/*
 * On Enter or Done, hides the keyboard, removes every space from the nickname field and asks the
 * fragment to recheck the nickname's status.
 */
package com.lanvitra.main;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class PlayerProfileSearchEditorListener implements TextView.OnEditorActionListener {
    final PlayerProfileFragment fragment;

    PlayerProfileSearchEditorListener(PlayerProfileFragment f) {
        fragment = f;
    }

    public boolean onEditorAction(TextView view, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        // Any Enter key event matches, down or up, because the key action is not checked here.
        if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Only plain spaces are removed, e.g. "my name" becomes "myname". setText also fires
            // any text watchers on the field.
            fragment.nickNameField.setText(fragment.nickNameField.getText().toString()
                    .replaceAll(" ", ""));
            fragment.refreshNickNameStatus();
            handled = true;
        }
        return handled;
    }
}
