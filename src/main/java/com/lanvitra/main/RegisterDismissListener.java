package com.lanvitra.main;

import android.content.DialogInterface;

/**
 * Closes the disclaimer dialog when its button is clicked.
 *
 */
class RegisterDismissListener implements DialogInterface.OnClickListener {

    final RegisterFragment fragment;

    RegisterDismissListener(RegisterFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //remove the dialog
        fragment.disclaimerDialog.dismiss();
    }
}
