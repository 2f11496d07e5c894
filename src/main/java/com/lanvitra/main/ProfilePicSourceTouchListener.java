package com.lanvitra.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user choose either gallery or camera as pic source
 *
 */
class ProfilePicSourceTouchListener implements View.OnTouchListener {

    final PlayerProfileFragment fragment;

    ProfilePicSourceTouchListener(PlayerProfileFragment owner) {
        fragment = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;
        if (event != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                //Show fragment with gallery and camera option.
                ChooseProfilePicSourceFragment picFragment = ChooseProfilePicSourceFragment.
                        newInstance();
                handled = true;
                picFragment.show(fragment.getActivity().getSupportFragmentManager(),
                        "DialogFragment");
            }
        }
        return handled;
    }
}
