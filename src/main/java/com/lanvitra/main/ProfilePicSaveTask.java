/*
 * Web-service task that uploads the avatar chosen in ChooseAvatarFragment. On a "true" reply it
 * saves the avatar to disk, sets the "profilepic" preference and updates QuizActivity's profile
 * bitmap and drawer image. onPreExecute sets the context and then hands selectedAvatar to the base
 * task; handleResult decides the outcome from the reply text.
 */
package com.lanvitra.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;

import java.util.Locale;

class ProfilePicSaveTask extends WebServiceTask {

    final ChooseAvatarFragment fragment;


    ProfilePicSaveTask(ChooseAvatarFragment fragment)
    {
        this.fragment = fragment;
    }

    protected void handleResult(String result) {

        if (result != null) {
            // Failure means a reply of "Exception" or any reply containing "error" in any case;
            // such replies only show a toast and stay on the avatar screen.
            if (!result.equals("Exception") && !result.toLowerCase(Locale.getDefault()).contains("ERROR".toLowerCase(Locale.getDefault()))) {
                SharedPreferences prefs = fragment.getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                // Any other non-error reply, such as "false", keeps the old picture and shows the
                // save error.
                if (result.equals("true")) {
                    fragment.setProfileBitmapDisk(fragment.selectedAvatar);
                    editor.putBoolean("profilepic", true).apply();
                    ((QuizActivity)fragment.getActivity()).profileBitmap = fragment.selectedAvatar;
                    ((QuizActivity)fragment.getActivity()).drawerAdapter.setProfileImage(fragment.selectedAvatar);
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.errMsgWSSavingPic), Toast.LENGTH_LONG).show();
                }

                // After any non-error reply, the avatar helper is stopped and the listener is told
                // to show "Profile".
                if (fragment.avatarHelper != null) {
                    fragment.avatarHelper.stop();
                }

                fragment.listener.onMessage("Profile");
            }
            else
            {//error
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.errMsgWSSavingPic), Toast.LENGTH_LONG).show();

            }
        }
        else
        {
            // A null reply is reported as a network problem rather than a save failure.
            FontHelper.showNetworkError(fragment.getActivity());
        }



    }

    @Override
    protected void onPostExecute(Object xmlString) {
        handleResult((String) xmlString);
    }

    @Override
    protected void onPreExecute() {
        // Set before the base onPreExecute runs, so it is already available there.
        this.context = fragment.getActivity();
        super.onPreExecute();
        super.setImage(fragment.selectedAvatar);
    }


}
