package com.lanvitra.main;

import android.content.DialogInterface;

/**
 * Dialog button listener for SettingsFragment. onClick is empty, so pressing the button runs no
 * code of this class.
 */
class SettingsDialogListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    SettingsDialogListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
