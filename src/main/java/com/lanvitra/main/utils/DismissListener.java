/*
 * Handles the settings dialog's cancel button; it does nothing, so the click only closes the
 * dialog.
 */
package com.lanvitra.main.utils;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener
{
    final LocationDialogTracker owner;

    DismissListener(LocationDialogTracker owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ;
    }
}
