package com.lanvitra.main.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.lanvitra.main.R;

/**
 * Manages the banner advertisement on various screens
 */
public class BannerAdManager {

    AdView adView;

    /**
     * Removes the previously loaded banner ad from the activity and destroys it
     */
    private void removeAdView(final Activity activity) {
        // Needs both an activity and a current ad view. The view is detached from
        // R.id.screenLayout when that layout exists, and the field is then cleared.
        if (activity != null && this.adView != null) {
            RelativeLayout rLayout = (RelativeLayout) activity
                    .findViewById(R.id.screenLayout);
            if (rLayout != null)
                rLayout.removeView(adView);
            this.adView.destroy();
            this.adView = null;
        }
    }

    /**
     * Pauses all Web Views previously loaded on the screen
     */
    private void pauseWebViews(ViewGroup viewgroup) {
        // Walks the whole view tree depth first. pauseTimers affects every WebView in the process,
        // not just this one.
        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            // Check if the current element is a WebView. If so, pause
            // the WebView
            View childView = viewgroup.getChildAt(i);
            if (childView instanceof WebView) {
                if (childView != null) {
                    ((WebView) childView).pauseTimers();
                }
            }
            // A child that is not a ViewGroup makes the cast throw. The exception is swallowed and
            // the loop continues.
            try {
                // Recursively check the child element if it is ViewGroup in
                // itself
                pauseWebViews((ViewGroup) childView);
            } catch (Exception ex) {
                // The child is not a ViewGroup, so we continue.
                continue;
            }

        }

    }

    /**
     * Resumes the ad view already initialized previously on a paused screen
     */
    public void resume() {
        // Requires loadBanner to have run first; with no ad view this throws.
        this.resumeWebViews(this.adView);
        this.adView.resume();
    }

    /**
     * Destroys the banner ad view
     */
    public void destroy(final Activity activity) {
        this.adView.destroy();

        if (activity != null) {
            this.removeAdView(activity);
        }
    }

    /**
     * Resumes all previously paused Web Views on the screen
     */
    public void resumeWebViews(ViewGroup viewgroup) {
        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            // Check if the current element is a WebView. If so, resume
            // the WebView.
            View childView = viewgroup.getChildAt(i);
            if (childView instanceof WebView) {
                if (childView != null) {
                    ((WebView) childView).resumeTimers();
                }
            }
            try {
                // Recursively check the child element if it is ViewGroup in
                // itself.
                resumeWebViews((ViewGroup) childView);
            } catch (Exception ex) {
                // The child is not a ViewGroup, so we continue.
                continue;
            }
        }

    }


    /**
     * Loads an advertisement asynchronously
     *
     * @param testDevice The unique Google AdMob identity used for testing
     * @param adView       The ad view that loads an advertisement asynchronously
     * @param activity     The activity on which the advertisement is to be loaded
     */
    public void loadBanner(String testDevice, AdView adView, Activity activity) {
        this.adView = adView;
        this.adView.setVisibility(View.VISIBLE);
        this.adView.setAdListener(new BannerAdListener(this, activity));
        // Uses the test device id only in debuggable builds, as in the interstitial request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(!AppUtils.isDebuggable(activity) ? "" : testDevice).build();
        this.adView.loadAd(adRequest);
    }


    /**
     * Pauses an advertisement loaded on banner
     */
    public void pause() {
        // Also pauses WebView timers, which all WebViews in the process share. resume must follow
        // to restore them.
        this.adView.pause();
        pauseWebViews(this.adView);
    }
}
