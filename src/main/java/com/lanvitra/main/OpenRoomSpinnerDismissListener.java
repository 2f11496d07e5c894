/*
 * When the dialog closes, stops the fragment's wait animation and clears the spinner's background.
 * Both fields must be set by then.
 */
package com.lanvitra.main;

import android.content.DialogInterface;

class OpenRoomSpinnerDismissListener implements DialogInterface.OnDismissListener {
    final OpenRoomGameFragment fragment;

    OpenRoomSpinnerDismissListener(OpenRoomGameFragment f) {
        fragment = f;
    }

    public void onDismiss(DialogInterface dialog) {
        fragment.waitAnimation.stop();
        fragment.waitImage.setBackgroundResource(0);
    }
}
