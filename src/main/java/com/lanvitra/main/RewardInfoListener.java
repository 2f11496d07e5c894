package com.lanvitra.main;

import android.view.View;

/**
 * Click listener that opens RewardFragment's info dialog through showInfoDialog; the clicked view
 * is not used.
 */
class RewardInfoListener implements View.OnClickListener {
    final RewardFragment fragment;

    RewardInfoListener(final RewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showInfoDialog();
    }
}
