/*
 * Click handler that closes the PlayerDialogFragment's dialog when the attached view is tapped.
 */
package com.lanvitra.main;

import android.view.View;

class PlayerDialogDismissListener implements View.OnClickListener {
    final PlayerDialogFragment fragment;

    PlayerDialogDismissListener(PlayerDialogFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        fragment.getDialog().dismiss();
    }
}
