package com.lanvitra.main;

import android.view.View;

/**
 * Opens the gallery picker through the fragment tagged "Profile"; when it is missing or x() is
 * false, nothing happens and the dialog stays open.
 */
class ProfileOpenClickListener implements  View.OnClickListener
{

    final ChooseProfilePicSourceFragment fragment;

    ProfileOpenClickListener(ChooseProfilePicSourceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        PlayerProfileFragment playerProfileFragment =  (PlayerProfileFragment)fragment.n().f().a("Profile");

        if (playerProfileFragment != null)
        {
            if(playerProfileFragment.x()) {

                fragment.dialog.dismiss();
                playerProfileFragment.pickImageFromGallery();
            }
        }
    }

}
