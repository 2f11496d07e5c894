/*
 * Ad callbacks for a banner: a load makes the manager's current ad view visible, a failure is only
 * logged, and opening the ad switches ads on in the application's GlobalState.
 */
package com.lanvitra.main.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lanvitra.main.GlobalState;

class BannerAdListener extends com.google.android.gms.ads.AdListener {
    final BannerAdManager manager;
    final Activity activity;

    BannerAdListener(BannerAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // Reads the view through the manager, so loadBanner must have stored it before this
        // callback runs.
        this.manager.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("AdMob", "Ad Failed To Load");
    }

    @Override
    public void onAdOpened() {
        ((GlobalState) activity.getApplication()).setAdsEnabled(true);
    }
}
