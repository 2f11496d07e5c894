/*
 * Passes location results to the fragment tagged "Profile": lookupLocation starts a
 * LocationDialogTracker with this object as its callback, and received locations or failures are
 * forwarded to that fragment when it is found. The context must be a QuizActivity, since both
 * callbacks cast it.
 */
package com.lanvitra.main;

import android.content.Context;

import com.lanvitra.main.pojo.PlayerLocation;
import com.lanvitra.main.utils.LocationDialogTracker;

/**
 * Listener for location|error received that passes new data to the profile fragment.
 *
 */
public class ProfileLocationCallback implements LocationCallback {

    private Context context;

    public ProfileLocationCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onLocationReceived(PlayerLocation playerLocation) {
        PlayerProfileFragment fragment;
        // The fragment is looked up when the callback fires instead of being held, so a fragment
        // that is no longer attached is skipped.
        fragment = (PlayerProfileFragment)((QuizActivity)context).
                getSupportFragmentManager().findFragmentByTag("Profile");
        if(fragment != null) {
            fragment.onLocationReceived(playerLocation);
        }
    }

    @Override
    public void onProviderUsed(String provider) {
        // not implemented
    }

    void lookupLocation(long networkTimeout , long gpsTimeout){
        LocationDialogTracker locationTracker = new LocationDialogTracker(context,this);
        locationTracker.start(Long.valueOf(networkTimeout), Long.valueOf(gpsTimeout));
    }

    @Override
    public void onLocationUnavailable() {
        PlayerProfileFragment fragment= (PlayerProfileFragment) ((QuizActivity) context).getSupportFragmentManager().
                findFragmentByTag("Profile");
        // Unlike a received location, the error is shown only while the fragment is visible.
        if(fragment != null && fragment.isVisible()) {
            fragment.showLocationError();
        }
    }
}
