/*
 * Finds the device location from the network or GPS provider, with a timeout. start saves both
 * timeouts and launches a ProviderCheckThread. startNetwork or startGps sets the provider flag,
 * records its label and calls requestUpdates, which arms a LocationTimeoutTask on a fresh Timer
 * and registers the shared LocationUpdateListener. The empty hooks onLocationFound, onTimeout and
 * onNoProviderEnabled are for subclasses to override.
 */
package com.lanvitra.main.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.Timer;

/**
 * Base class for keeping track of a users location
 */

public abstract class BaseLocationFinder {
    LocationManager locationManager;
    Context context;

    final LocationListener locationListener = new LocationUpdateListener(this);
    Timer timer;

    // Flags for the providers in use
    boolean usingNetwork;
    boolean usingGps;

    /**
     * Both stay 0 until start runs, and a timeout of 0 arms the timeout task with no delay.
     */
    Long networkTimeout = 0L;
    Long gpsTimeout = 0L;

    /**
     * Labels returned by getProvider; they are not the LocationManager provider names passed to
     * requestUpdates.
     */
    final String networkProvider = "NETWORK";
    final String gpsProvider = "GPS";

    String provider = "";

    /**
     * Gets the provider currently in use
     */
    public String getProvider() {
        return this.provider;
    }

    private void setProvider(final String provider) {
        this.provider = provider;
    }

    BaseLocationFinder(final Context context) {
        this.context = context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    void startNetwork() {
        this.usingNetwork = true;
        setProvider(networkProvider);
        this.requestUpdates(LocationManager.NETWORK_PROVIDER, this.networkTimeout);
    }

    void onLocationFound(Location location) {
    }

    void onTimeout() {
    }

    /**
     * Stores the timeouts and starts the provider check thread
     */
    public void start(Long networkTimeout, Long gpsTimeout) {
        this.networkTimeout = networkTimeout;
        this.gpsTimeout = gpsTimeout;
        new ProviderCheckThread(this).start();
    }

    void requestUpdates(final String provider, final Long timeout) {
        timer = new Timer();
        timer.schedule(new LocationTimeoutTask(this), timeout);
        // A minimum time of 0 and a minimum distance of 0 ask for every update, and the null
        // looper makes callbacks arrive on the calling thread's looper.
        this.locationManager.requestLocationUpdates(provider, 0, 0.0f, this.locationListener, null);
    }

    void onNoProviderEnabled() {
    }

    void startGps() {
        this.usingGps = true;
        setProvider(gpsProvider);
        this.requestUpdates(LocationManager.GPS_PROVIDER, this.gpsTimeout);
    }
}
