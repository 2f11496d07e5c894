/*
 * Handles error messages from LocationDialogTracker: it ignores the message's contents, reports
 * onLocationUnavailable to the tracker's callback, and consumes the message.
 */
package com.lanvitra.main.utils;

import android.os.Handler;
import android.os.Message;

class ErrorViewCallback implements Handler.Callback
{
    final LocationDialogTracker owner;

    ErrorViewCallback(LocationDialogTracker owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        owner.callback.onLocationUnavailable();
        return true;
    }
}
