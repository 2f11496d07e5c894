/*
 * Handles dialog clicks without looking at which button was pressed: each click starts the home
 * screen through the stored context, then finishes the stored activity.
 */
package com.lanvitra.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Quits: sends the user to the home screen and finishes the activity
 */
public final class QuitDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final Context context;

    public QuitDialogListener(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Starting an activity from a context that is not an activity needs NEW_TASK.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(home);
        this.activity.finish();
    }

}
