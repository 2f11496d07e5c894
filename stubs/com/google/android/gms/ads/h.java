// Stand-in for the Google Mobile Ads interstitial (com.google.android.gms.ads.InterstitialAd, named h
// in this build). No ads are served: an ad loads at once, and showing it reports that it opened and
// closed.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    private a_2 listener;
    private boolean loaded;

    public h(Context context) {
    }

    /** Sets the ad unit id; there is no ad server to send it to. */
    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public a_2 a() {
        return listener;
    }

    /** Loads an ad, at once. */
    public void a(d_2 request) {
        loaded = true;
        if (listener != null) {
            listener.a();
        }
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad: it opens and closes, and another must be loaded to show again. */
    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.d();
            listener.c();
        }
    }
}
