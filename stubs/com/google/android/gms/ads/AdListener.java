// Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener). The ad
// stand-ins call onAdLoaded when an ad has loaded, onAdOpened when it opens and onAdClosed when it
// closes; onAdFailedToLoad is never called, since the stand-ins always load.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad was opened. */
    public void onAdOpened() {
    }
}
