package com.lanvitra.main;

import android.content.DialogInterface;

/**
 * Dialog button listener for RewardFragment. onClick is empty, so a press runs no code of this
 * class.
 */
class RewardDialogListener implements DialogInterface.OnClickListener {
    final RewardFragment fragment;

    RewardDialogListener(final RewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
