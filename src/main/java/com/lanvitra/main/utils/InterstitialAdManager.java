/*
 * Loads and shows a full-screen interstitial ad for a screen type. loadAd creates a fresh
 * InterstitialAd with a listener bound to this manager and starts the request. displayAd shows the
 * ad only once it is loaded. requestScore clears adRequested and invokes the listener's close
 * handler directly, which takes its non-ad path.
 */
package com.lanvitra.main.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdRequest;
import com.lanvitra.main.GlobalState;
import com.lanvitra.main.R;

/**
 * Manages the advertisement shown
 */

public class InterstitialAdManager {
    private com.google.android.gms.ads.InterstitialAd interstitial;
    final Context context;
    /**
     * Shared with InterstitialAdListener, which branches on it when the ad closes.
     */
    boolean adRequested;

    /**
     * Constructor which accepts a Context. Stores the Context
     */
    public InterstitialAdManager(Context context) {
        this.context = context;
    }

    /**
     * Shows the instantiated advertisement now
     */
    public void displayAd() {
        if (this.interstitial != null && this.interstitial.isLoaded()) {
            this.interstitial.show();
        }
    }

    /**
     * Loads the advertisement on the screen of each test type
     */
    public void loadAd(String testDevice, String which) {
        // Set first, so that a later close is handled as following a requested ad.
        this.adRequested = true;
        GlobalState gs = ((GlobalState) this.context.getApplicationContext());
        String adUnitId = this.context.getResources().getString(R.string.int_ad_unit_id);

        // Each call replaces the previous interstitial, so displayAd and requestScore always act
        // on the latest one.
        interstitial = new com.google.android.gms.ads.InterstitialAd(this.context);
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new InterstitialAdListener(this, which));

        PackageInfo info = null;

        try {
            info = this.context.getPackageManager().getPackageInfo(
                    this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // No worries we are using default value of -1
        }

        int appFlags = -1;

        if (info != null) {
            appFlags = info.applicationInfo.flags;
        }

        AdRequest adRequest;

        // The given test device is registered only in debuggable builds; otherwise an empty string
        // is passed in its place, while the emulator is always added as a test device.
        String debugTestDevice = !AppUtils.isDebuggable(this.context) ? "" : testDevice;

        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(debugTestDevice).build();


        if (gs.getAdView() != null) {
            new BannerAdManager().resumeWebViews(gs.getAdView());
            gs.getAdView().pause();
        }

        if (interstitial != null && !interstitial.isLoaded()) {
            interstitial.loadAd(adRequest);
        }
    }

    /**
     * Needs loadAd to have run first, since only loadAd assigns interstitial and its listener.
     */
    public void requestScore() {
        this.adRequested = false;
        interstitial.getAdListener().onAdClosed();
    }

}
