package com.lanvitra.main.utils;

import android.location.LocationManager;
import android.os.Looper;

/**
 * Picks the first usable provider: network if present and enabled, else GPS, else
 * onNoProviderEnabled. Any exception also ends in onNoProviderEnabled.
 */
class ProviderCheckThread extends Thread
{
    final BaseLocationFinder locationTracker;

    ProviderCheckThread(BaseLocationFinder locationTracker)
    {
        this.locationTracker = locationTracker;
    }

    @Override
    public void run()
    {
        // Gives this thread a Looper so work started from here, such as a Toast, has one to run
        // on.
        Looper.prepare();

        try
        {
            if (locationTracker.locationManager != null)
            {
                // check if network provider exists in the device
                if (locationTracker.locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null
                        && locationTracker.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                {
                    locationTracker.startNetwork();
                }
                else
                {
                    // check if gps provider exists in the device
                    if (locationTracker.locationManager.getProvider(LocationManager.GPS_PROVIDER) != null
                            && locationTracker.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                        locationTracker.startGps();
                    else
                        locationTracker.onNoProviderEnabled();
                }
            }
        }
        catch (Exception ex)
        {
            locationTracker.onNoProviderEnabled();
        }

        // loop() blocks until the looper is quit, keeping the thread alive to deliver callbacks.
        Looper.loop();
        Looper.myLooper().quit();
    }
}
