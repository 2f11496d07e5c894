package com.lanvitra.main.utils;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.pojo.PlayerLocation;

class LastKnownLocationHandler implements Handler.Callback {
    final SimpleLocationTracker tracker;

    LastKnownLocationHandler(SimpleLocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the first message reads the last known location and passes it to onLocationFound.
        // Later messages skip that step.
        if (!this.tracker.hasFix) {
            this.tracker.hasFix = true;

            if (this.tracker.locationManager != null) {
                Location location = this.tracker.locationManager.getLastKnownLocation(this.tracker.provider);
                this.tracker.onLocationFound(location);
            }
        }

        // The callback receives null on every message, whether or not a last known location was
        // found.
        this.tracker.callback.onLocationReceived((PlayerLocation) null);

        return true;
    }
}
