package com.lanvitra.main;

import android.view.View;

import com.lanvitra.main.pojo.Reward;

class RewardClickListener implements View.OnClickListener {
    final RewardFragment fragment;
    final Reward reward;

    RewardClickListener(final RewardFragment fragment, final Reward reward) {
        this.fragment = fragment;
        this.reward = reward;
    }

    /**
     * Stores the reward's tournament ID in tournamentId before sending "Vouchers"; keep that
     * order.
     */
    @Override
    public void onClick(View v) {
        ((QuizActivity) fragment.getActivity()).tournamentId = reward.getTournamentID();
        fragment.listener.onMessage("Vouchers");
    }
}
