/*
 * Fallback for a location tracker that has not received a fix: the first message tries the
 * provider's last known location, and any later message reports failure.
 */
package com.lanvitra.main.utils;

import android.location.Location;
import android.location.LocationManager;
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
        if (!this.tracker.lastKnownTried) {
            this.tracker.lastKnownTried = true;

            if (this.tracker.locationManager != null) {
                // Asks the provider the tracker used, GPS or network; the result can be null and
                // is passed to onLocationFound as it is.
                Location location = this.tracker.locationManager.getLastKnownLocation(this.tracker.usingGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
                this.tracker.onLocationFound(location);
            }
        } else {
            // A later message means the last known location failed too: the callback receives
            // null once.
            this.tracker.callback.onLocationReceived((PlayerLocation) null);
        }

        return true;
    }
}
