package com.lanvitra.main;

import android.content.DialogInterface;

/**
 * Dialog button listener for SelectRoomFragment. onClick is empty, so a press runs no code of this
 * class.
 */
class RoomDialogListener implements DialogInterface.OnClickListener {
    final SelectRoomFragment fragment;

    RoomDialogListener(final SelectRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
