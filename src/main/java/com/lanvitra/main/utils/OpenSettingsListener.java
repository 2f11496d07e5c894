package com.lanvitra.main.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSettingsListener implements android.content.DialogInterface.OnClickListener
{
    final LocationDialogTracker owner;

    OpenSettingsListener(LocationDialogTracker owner)
    {
        this.owner = owner;
    }

    /**
     * owner.context must be an Activity; it receives request code 100 in onActivityResult when
     * the user returns from settings.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ((Activity) owner.context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 100);
    }
}
