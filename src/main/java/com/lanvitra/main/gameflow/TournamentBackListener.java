package com.lanvitra.main.gameflow;

import android.content.DialogInterface;

import com.lanvitra.main.QuizActivity;
import com.lanvitra.main.TournamentFragment;

// On "OK" of the dialog leave the tournament screen
class TournamentBackListener implements DialogInterface.OnClickListener {
    final GameStarter owner;

    TournamentBackListener(GameStarter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        TournamentFragment tournamentFragment = (TournamentFragment) ((QuizActivity) owner.activity)
                .getSupportFragmentManager().findFragmentByTag("Tournament");

        // go back only if the tournament fragment exists and is active
        if (tournamentFragment != null && tournamentFragment.isVisible()) {
            tournamentFragment.getActivity().onBackPressed();

        }

    }
}
