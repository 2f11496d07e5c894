/*
 * Turns a message carrying City, State and Country strings into a PlayerLocation and hands it to
 * the tracker's callback.
 */
package com.lanvitra.main.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.pojo.PlayerLocation;

class LocationMessageHandler implements Handler.Callback {
    final SimpleLocationTracker tracker;

    LocationMessageHandler(SimpleLocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        PlayerLocation location = new PlayerLocation();
        location.setCity(bundle.getString("City"));
        location.setState(bundle.getString("State"));
        location.setCountry(bundle.getString("Country"));
        this.tracker.callback.onLocationReceived(location);
        // Returning true marks the message as handled; a missing key leaves that field null.
        return true;
    }
}
