// Stand-in for the Google Mobile Ads request builder (com.google.android.gms.ads.AdRequest.Builder,
// named f in this build).
package com.google.android.gms.ads;

public class f {
    /** Adds a test device; test devices only matter to a real ad server, so nothing is kept. */
    public f b(String testDevice) {
        return this;
    }

    /** Builds the request. */
    public d_2 a() {
        return new d_2();
    }
}
