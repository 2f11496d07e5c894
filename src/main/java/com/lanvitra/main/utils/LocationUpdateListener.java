/*
 * Location listener for BaseLocationFinder that accepts a single fix; the provider status
 * callbacks are ignored.
 */
package com.lanvitra.main.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener {
    final BaseLocationFinder owner;

    LocationUpdateListener(final BaseLocationFinder owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (this.owner.locationManager != null && this.owner.locationListener != null) {
            // Unregistering the listener and cancelling the timer before onLocationFound stops
            // further fixes and keeps a pending timeout task from firing for this request.
            this.owner.locationManager.removeUpdates(this.owner.locationListener);
        }

        if (this.owner.timer != null)
            this.owner.timer.cancel();

        this.owner.onLocationFound(location);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
