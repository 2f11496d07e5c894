/*
 * Dialog button handler that takes no action, so a press has only the dialog's own effect.
 */
package com.lanvitra.main;

import android.content.DialogInterface;

class PlayerProfileDialogClickListener implements DialogInterface.OnClickListener {
    final PlayerProfileFragment fragment;

    PlayerProfileDialogClickListener(PlayerProfileFragment f) {
        fragment = f;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
