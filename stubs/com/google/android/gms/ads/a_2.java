// Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener, named a_2 in
// this build). The ad stand-ins call a() when an ad has loaded, d() when it opens and c() when it
// closes; a(int) (failed to load) is never called, since the stand-ins always load.
package com.google.android.gms.ads;

public abstract class a_2 {
    /** The ad has loaded. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad was closed. */
    public void c() {
    }

    /** The ad was opened. */
    public void d() {
    }
}
