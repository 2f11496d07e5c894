/*
 * Turns LocationDialogTracker's result message into a PlayerLocation by copying the City, State
 * and Country strings from the message bundle. It then passes that location to the tracker's
 * callback and consumes the message.
 */
package com.lanvitra.main.utils;

import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.pojo.PlayerLocation;

class LocationResultCallback implements Handler.Callback
{
    final LocationDialogTracker owner;

    LocationResultCallback(LocationDialogTracker owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        PlayerLocation location = new PlayerLocation();

        location.setCity(msg.getData().getString("City"));
        location.setState(msg.getData().getString("State"));
        location.setCountry(msg.getData().getString("Country"));

        owner.callback.onLocationReceived(location);

        return true;
    }
}
