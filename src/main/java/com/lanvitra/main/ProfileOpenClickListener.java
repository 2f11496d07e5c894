package com.lanvitra.main;

import android.view.View;

/**
 * Opens the gallery picker through the fragment tagged "Profile"; when it is missing or isVisible() is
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
        PlayerProfileFragment playerProfileFragment =  (PlayerProfileFragment)fragment.getActivity().getSupportFragmentManager().findFragmentByTag("Profile");

        if (playerProfileFragment != null)
        {
            if(playerProfileFragment.isVisible()) {

                fragment.dialog.dismiss();
                playerProfileFragment.pickImageFromGallery();
            }
        }
    }

}
