// Stand-in for the Google Mobile Ads request (com.google.android.gms.ads.AdRequest, named d_2 in this
// build), built by f. There is no ad server, so a request carries nothing.
package com.google.android.gms.ads;

public class d_2 {
    /** The test-device id that stands for an emulator. */
    public static final String a = "emulator";

    d_2() {
    }
}
