/*
 * Touch listener for the profile screen that runs only on touch-down while the input method is
 * active. It sends a synthetic Enter key to whichever of the nickname, email or referee phone
 * fields has focus, so that field's editor handling runs, then hides the keyboard.
 */
package com.lanvitra.main;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * On touch, submits the focused input field and dismisses the keyboard.
 *
 */
class ProfileKeyboardDismissListener implements View.OnTouchListener {

    final PlayerProfileFragment fragment;

    ProfileKeyboardDismissListener(PlayerProfileFragment owner) {
        fragment = owner;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        boolean status = false;
        if (fragment.imm.isActive()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Fields are checked in this order and only the first focused one gets the Enter;
                // with none focused, only the keyboard is hidden.
                if (fragment.nickNameField.isFocused())
                    fragment.nickNameField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_ENTER));
                else if (fragment.emailField.isFocused())
                    fragment.emailField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_ENTER));
                else if (fragment.refereePhoneField.isFocused())
                    fragment.refereePhoneField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_ENTER));

                // Relies on the activity having a focused view here.
                fragment.imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().
                        getWindowToken(), 0);
                status = true;
            }

        }
        // True only for a handled touch-down; all other events pass on.
        return status;
    }
}
