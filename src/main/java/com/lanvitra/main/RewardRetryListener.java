package com.lanvitra.main;

import android.view.View;

class RewardRetryListener implements View.OnClickListener {
    final RewardFragment fragment;

    RewardRetryListener(final RewardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every click shows the info dialog again through showInfoDialog.
     */
    @Override
    public void onClick(View v) {
        fragment.showInfoDialog();
    }
}
