/*
 * Click handler that clears the entered code and calls openDigitsRegistration on the hosting
 * RegistrationActivity.
 */
package com.lanvitra.main;

import android.view.View;

class ResendClickListener implements View.OnClickListener{

    final CodeConfirmationFragment fragment;

    ResendClickListener(CodeConfirmationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.codeInput.setText("");
        ((RegistrationActivity) fragment.getActivity()).openDigitsRegistration();

    }
}
