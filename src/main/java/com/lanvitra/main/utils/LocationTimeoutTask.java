package com.lanvitra.main.utils;

import android.os.Looper;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask
{
    final BaseLocationFinder locationTracker;

    LocationTimeoutTask(BaseLocationFinder locationTracker)
    {
        this.locationTracker = locationTracker;
    }

    @Override
    public void run()
    {
        Looper.prepare();

        // Updates are removed before onTimeout so the timed-out provider cannot report while a
        // fallback is chosen.
        if (locationTracker.locationManager != null && locationTracker.locationListener != null)
            locationTracker.locationManager.removeUpdates(locationTracker.locationListener);

        locationTracker.onTimeout();

        Looper.loop();
        Looper.myLooper().quit();
    }
}
