/*
 * Runs a location lookup with UI feedback: a progress dialog while a provider runs, reverse
 * geocoding of a fix into city, state and country, and a settings dialog when a provider is off.
 * ProviderCheckThread picks the starting provider through startNetwork, startGps or
 * onNoProviderEnabled. LocationTimeoutTask removes updates and then calls onTimeout, which may
 * switch to the other provider once. Results and errors are posted through two Handlers to
 * LocationResultCallback and ErrorViewCallback, which report to the LocationCallback.
 */
package com.lanvitra.main.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.CrashHandler;
import com.lanvitra.main.LocationCallback;
import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;

import java.util.List;
import java.util.Locale;

public class LocationDialogTracker extends BaseLocationFinder
{
    /**
     * networkActive and gpsActive record which fallback onTimeout has already tried or refused, so
     * each is attempted once. They work alongside the base class's usingNetwork and usingGps.
     */
    private boolean networkActive;
    private boolean gpsActive;
    private final ProgressDialog progressDialog;
    private AlertDialog settingsDialog;
    LocationCallback callback;
    /**
     * Each no-argument Handler binds to the Looper of the constructing thread, so the tracker must
     * be built on a thread with a Looper, and the callbacks run there.
     */
    private final Handler errorHandler = new Handler(new ErrorViewCallback(this));
    private final Handler resultHandler = new Handler(new LocationResultCallback(this));

    public LocationDialogTracker(Context cx, LocationCallback call)
    {
        super(cx);

        callback = call;
        progressDialog = new ProgressDialog(cx, R.style.progressdialogTheme);
        progressDialog.setCancelable(true);
        gpsActive = false;
        networkActive = false;
        // Each construction replaces the process-wide default uncaught-exception handler, and cx
        // must be an Activity for this cast.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler((Activity) cx, ""));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showSettingsDialog(String message)
    {
        AlertDialog.Builder builder = Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ? new AlertDialog.Builder(context) :
                new AlertDialog.Builder(context, R.style.dialog_alertDialog);

        builder.setMessage(message);

        // Settings opens location settings through OpenSettingsListener with request code 100;
        // Cancel does nothing beyond closing the dialog.
        builder.setPositiveButton(context.getResources().getString(R.string.dialogSettings), new OpenSettingsListener(this));

        builder.setNegativeButton(context.getResources().getString(R.string.dialogCancel), new DismissListener(this));

        settingsDialog = builder.create();
        settingsDialog.show();
        FontHelper.applyFont(settingsDialog, context.getApplicationContext());
    }

    private void showProgress()
    {
        if (progressDialog != null)
        {
            // The isShowing check stops a second show when start and then startNetwork or startGps
            // both call this.
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    @Override
    public void startNetwork()
    {
        super.startNetwork();
        showProgress();
    }

    @Override
    public void onLocationFound(Location location)
    {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;

        try
        {
            // This asks for at most one address. The call does network I/O, and an exception from
            // it ends in the catch below.
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            // addresses are valid
            if (addresses.size() > 0)
            {
                locationManager.removeUpdates(locationListener);

                Message resultMessage = resultHandler.obtainMessage();

                // encapsulate all the properties in a bundle to pass down to handler
                Bundle bundle = new Bundle();
                // Missing parts become "" rather than null, so LocationResultCallback always reads
                // a string for each of the three keys.
                bundle.putString("City", addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : "");
                bundle.putString("State", addresses.get(0).getAdminArea() != null ? addresses.get(0).getAdminArea() : "");
                bundle.putString("Country", addresses.get(0).getCountryName() != null ? addresses.get(0).getCountryName() : "");

                // use the message to store the data bundle
                resultMessage.setData(bundle);

                if (progressDialog != null)
                {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                // do clean up
                gpsActive = false;
                // With all four flags cleared, a later onTimeout matches no branch and neither
                // switches provider nor reports an error.
                networkActive = false;

                super.usingNetwork = false;
                super.usingGps = false;

                // send bundle to UI
                resultHandler.sendMessage(resultMessage);
            }
            else
            {
                // something went wrong, display the error
                if (progressDialog != null)
                {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                // ErrorViewCallback never reads the "Error View" object; only the arrival of the
                // message matters.
                errorHandler.obtainMessage(0, 0, 0, "Error View").sendToTarget();
            }
        }
        catch (Exception e)
        {
            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            errorHandler.obtainMessage(0, 0, 0, "Error View").sendToTarget();
        }

        // dismiss provider for further updates
        locationManager.removeUpdates(locationListener);

        // A null result means getFromLocation threw or returned null; the error message is posted
        // here in addition to any posted above.
        if (addresses == null)
        {
            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            errorHandler.obtainMessage(0, 0, 0, "Error View").sendToTarget();
        }
    }

    @Override
    public void start(Long networkTimeout, Long gpsTimeout)
    {
        showProgress();
        super.start(networkTimeout, gpsTimeout);
    }

    @Override
    public void startGps()
    {
        super.startGps();
        showProgress();
    }

    @Override
    public void onNoProviderEnabled()
    {
        // The progress dialog is dismissed first so it does not stay on top of the settings
        // dialog.
        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        // GPS and NETWORK disabled
        showSettingsDialog(context.getResources().getString(R.string.alertLocationSettingsOn));
    }

    @Override
    public void onTimeout()
    {
        // For example, a GPS-only run (usingGps true, usingNetwork false) that times out while
        // network is disabled skips this branch and lands in the next one. The third and fourth
        // branches mirror the first two for a network run falling back to GPS.
        if (!networkActive && usingGps && locationManager != null && locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
            provider = "NETWORK";

            gpsActive = false;
            networkActive = true;

            // Updates are requested from the network provider with networkTimeout, which comes
            // from the base class.
            requestUpdates(LocationManager.NETWORK_PROVIDER, networkTimeout);
        }
        // tried to get network but it's not really enabled
        else if (!networkActive && usingGps && !usingNetwork && locationManager != null && !locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER))
        {
            gpsActive = false;
            networkActive = true;

            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            // The two names fill the string's placeholders in the order GPS, NETWORK; the fourth
            // branch passes them reversed.
            showSettingsDialog(String.format(context.getResources().getString(R.string.alertLocationServicesOn), "GPS", "NETWORK"));
        }
        else if (!gpsActive && usingNetwork && !usingGps && locationManager != null && locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            provider = "GPS";

            gpsActive = true;
            networkActive = false;

            requestUpdates(LocationManager.GPS_PROVIDER, gpsTimeout);
        }
        else if (!gpsActive && usingNetwork && !usingGps && locationManager != null && !locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            gpsActive = true;
            networkActive = false;

            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            showSettingsDialog(String.format(context.getResources().getString(R.string.alertLocationServicesOn), "NETWORK", "GPS"));
        }
        else if (gpsActive || networkActive)
        {
            // Reached once a fallback has been tried or refused: the provider, all four flags and
            // the progress dialog are cleared and the error handler is notified.
            provider = "";
            gpsActive = false;
            networkActive = false;
            super.usingNetwork = false;
            super.usingGps = false;

            errorHandler.obtainMessage(0, 0, 0, "Error View").sendToTarget();

            if (progressDialog != null)
            {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
    }
}
