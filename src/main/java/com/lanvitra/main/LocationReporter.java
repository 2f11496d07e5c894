/*
 * Starts a SimpleLocationTracker with itself as the callback and forwards any location it receives
 * to BlankActivity. It also remembers the provider reported as in use. The context must be a
 * BlankActivity for forwarding to work.
 */
package com.lanvitra.main;

import android.content.Context;

import com.lanvitra.main.pojo.PlayerLocation;
import com.lanvitra.main.utils.SimpleLocationTracker;

public class LocationReporter implements LocationCallback {

    private String provider;
    private Context context;

    public LocationReporter(Context context) {
        this.context = context;
    }

    void lookupLocation(long networkTimeout, long gpsTimeout) {
        // Each call creates a new tracker with the given network and GPS timeouts.
        new SimpleLocationTracker(context, this).start(networkTimeout, gpsTimeout);
    }

    @Override
    public void onLocationReceived(PlayerLocation playerLocation) {
        ((BlankActivity)context).onLocationReceived(playerLocation);

    }

    /**
     * No fallback is given, so BlankActivity gets no call when location is unavailable.
     */
    @Override
    public void onLocationUnavailable() {

    }

    @Override
    public void onProviderUsed(String provider) {

        // Keeps only the latest provider; getProvider returns null until one arrives.
        this.provider = provider;
    }

    public String getProvider()
    {
        return provider;
    }
}
