package com.lanvitra.main;

import android.content.DialogInterface;

class TournamentDismissListener implements DialogInterface.OnDismissListener {
    final TournamentGameFragment fragment;
    TournamentDismissListener(final TournamentGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only when n() is non-null does dismissing act as a back press.
        if (fragment.n() != null) {
            // Exit the tournament
            fragment.n().onBackPressed();
        }
    }
}
