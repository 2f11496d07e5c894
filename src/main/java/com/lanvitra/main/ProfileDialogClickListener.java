package com.lanvitra.main;

import android.content.DialogInterface;

/**
 * Listens to the user's response to the referral clear coins dialog.
 */
class ProfileDialogClickListener implements DialogInterface.OnClickListener {

    final PlayerProfileFragment fragment;

    ProfileDialogClickListener(PlayerProfileFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.updateCoinsForReferral();
    }
}
