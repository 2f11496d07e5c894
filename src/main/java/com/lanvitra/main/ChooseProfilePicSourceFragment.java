/*
 * Builds a dialog that offers two ways to choose a profile picture. Each option text view gets a
 * click listener built with this fragment, and the inflated layout gets the Roboto Light font
 * before it becomes the dialog body.
 */
package com.lanvitra.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;

public class ChooseProfilePicSourceFragment extends DialogFragment {
    AlertDialog dialog;
    public static ChooseProfilePicSourceFragment newInstance() {
        return new ChooseProfilePicSourceFragment();
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the default handler for uncaught exceptions for the whole process, not just
        // this thread, each time the dialog is built.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_alertDialogPrompt);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_profile_pic_options, null, false);
        TextView avatar = (TextView) view.findViewById(R.id.pickOption1);
        avatar.setOnClickListener(new AvatarSourceClickListener(this));
        TextView existingPhoto = (TextView) view.findViewById(R.id.pickOption2);
        existingPhoto.setOnClickListener(new ProfileOpenClickListener(this));
        ViewGroup container = (ViewGroup)view;

        // The font is applied to the inflated tree here, before the view is handed to the builder.
        FontHelper.applyFont(getActivity().getAssets(), container, "fonts/Roboto-Light.ttf");
        builder.setView(view);
        dialog = builder.create();
        return dialog;
    }
}
