package com.lanvitra.main;

import android.content.DialogInterface;

class TournamentDismissListener implements DialogInterface.OnDismissListener {
    final TournamentGameFragment fragment;
    TournamentDismissListener(final TournamentGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only when getActivity() is non-null does dismissing act as a back press.
        if (fragment.getActivity() != null) {
            // Exit the tournament
            fragment.getActivity().onBackPressed();
        }
    }
}
