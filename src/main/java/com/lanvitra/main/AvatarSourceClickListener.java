/*
 * Click handler that closes the source dialog, then asks the hosting QuizActivity to show
 * "Avatar". The host must be a QuizActivity or the cast fails.
 */
package com.lanvitra.main;

import android.view.View;

class AvatarSourceClickListener implements View.OnClickListener{

    final ChooseProfilePicSourceFragment fragment;

    AvatarSourceClickListener(ChooseProfilePicSourceFragment fragment)
    {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        ((QuizActivity) fragment.getActivity()).onMessage("Avatar");
    }
}
