package com.lanvitra.main.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanvitra.main.LocationCallback;
import com.lanvitra.main.R;

import java.util.List;
import java.util.Locale;

/**
 * Resolves an address without dialogs; failures go to errorHandler or a Toast, and a timeout
 * falls back to the last known location.
 */
public class SimpleLocationTracker extends BaseLocationFinder
{
    boolean lastKnownTried;
    /**
     * Both handlers bind to the constructing thread's Looper.
     */
    private final Handler resultHandler = new Handler(new LocationMessageHandler(this));
    private final Handler errorHandler = new Handler(new LastKnownLocationHandler(this));
    LocationCallback callback;

    public SimpleLocationTracker(Context cx, LocationCallback call)
    {
        super(cx);

        callback = call;
    }

    @Override
    public void onLocationFound(Location location)
    {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;

        try
        {
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            // addresses are valid
            if (addresses != null && addresses.size() > 0)
            {
                Message resultMessage = resultHandler.obtainMessage();

                // encapsulate all the properties in a bundle to pass down to handler
                Bundle bundle = new Bundle();
                bundle.putString("City", addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : "");
                bundle.putString("State", addresses.get(0).getAdminArea() != null ? addresses.get(0).getAdminArea() : "");
                bundle.putString("Country", addresses.get(0).getCountryName() != null ? addresses.get(0).getCountryName() : "");

                // use the message to store the data bundle
                resultMessage.setData(bundle);
                // onProviderUsed runs synchronously here, before the posted result is handled.
                callback.onProviderUsed(getProvider());
                resultHandler.sendMessage(resultMessage);
            }
            else
            {
                // something went wrong, return to the callback
                errorHandler.obtainMessage(0, 0, 0, context.getResources().getString(R.string.locationErrMessage)).sendToTarget();
            }
        }
        catch (Exception e)
        {
            errorHandler.obtainMessage(0, 0, 0, context.getResources().getString(R.string.locationErrMessage)).sendToTarget();
        }

        // dismiss provider for further updates
        if (locationManager != null && locationListener != null)
            locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onNoProviderEnabled()
    {
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);

        // The Toast needs a Looper on the calling thread; ProviderCheckThread prepares one before
        // it can get here.
        Toast.makeText(context, context.getResources().getString(R.string.locationErrMessage),
                Toast.LENGTH_LONG).show();

        // Callers must accept a null location here.
        callback.onLocationReceived(null);
    }

    @Override
    public void onTimeout()
    {
        // A null last known location throws inside onLocationFound's try and is reported through
        // errorHandler.
        onLocationFound(locationManager.getLastKnownLocation(usingGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER));
    }
}
