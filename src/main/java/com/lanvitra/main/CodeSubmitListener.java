/*
 * Editor listener that submits the confirmation code through checkCode when Enter is pressed or
 * the keyboard's Done action fires.
 */
package com.lanvitra.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CodeSubmitListener implements TextView.OnEditorActionListener {

    final CodeConfirmationFragment fragment;

    CodeSubmitListener(CodeConfirmationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Enter is matched only on ACTION_DOWN, so one key press does not check the code twice;
        // event can be null for IME actions.
        if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {

            fragment.checkCode();
            handled = true;
        }
        // Returning false leaves every other action to default handling.
        return handled;
    }


}
