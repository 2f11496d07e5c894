/*
 * Dialog click handler that opens BlankActivity in a fresh task, whichever button was pressed.
 */
package com.lanvitra.main.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanvitra.main.BlankActivity;

/**
 * Launches a blank activity
 */
public final class BlankActivityLauncher implements DialogInterface.OnClickListener {
    final Context context;

    public BlankActivityLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(this.context.getApplicationContext(), BlankActivity.class);
        // CLEAR_TASK, which only works together with NEW_TASK, removes the activities already in
        // the task, so BlankActivity starts as the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.context.startActivity(intent);
    }

}
