/*
 * Back key handling for the open-room wait dialog: it marks the game started and answering, leaves
 * through the activity's back handling, then closes the dialog.
 */
package com.lanvitra.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

class OpenRoomKeyListener implements DialogInterface.OnKeyListener {
    final OpenRoomGameFragment fragment;

    OpenRoomKeyListener(OpenRoomGameFragment f) {
        fragment = f;
    }

    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.hasStarted = true;
            fragment.isAnswering = true;
            if (fragment.getActivity() != null)
                fragment.getActivity().onBackPressed();
            fragment.waitDialog.dismiss();
        }
        // True is returned for every key, so the dialog consumes all key events, not only Back.
        return true;
    }
}
