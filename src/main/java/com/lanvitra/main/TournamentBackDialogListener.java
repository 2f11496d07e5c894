package com.lanvitra.main;

import android.content.DialogInterface;

/**
 * On a dialog press, marks the TournamentFragment as stopped and then sends "Home", so the flag is
 * already set when that message is handled.
 */
class TournamentBackDialogListener implements DialogInterface.OnClickListener {
    final TournamentFragment fragment;

    TournamentBackDialogListener(final TournamentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.stopped = true;
        fragment.listener.onMessage("Home");
    }
}
