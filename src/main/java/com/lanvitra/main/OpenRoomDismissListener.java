/*
 * When the dialog is dismissed, leaves the screen through the activity's back handling. This is
 * skipped if the fragment is already detached.
 */
package com.lanvitra.main;

import android.content.DialogInterface;

class OpenRoomDismissListener implements DialogInterface.OnDismissListener {
    final OpenRoomGameFragment fragment;

    OpenRoomDismissListener(OpenRoomGameFragment f) {
        fragment = f;
    }

    public void onDismiss(DialogInterface arg0) {
        if (fragment.getActivity() != null)
            fragment.getActivity().onBackPressed();
    }
}
