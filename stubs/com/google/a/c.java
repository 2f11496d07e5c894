// Stand-in for the legacy Google ads banner size (com.google.ads.AdSize, named com.google.a.c in this
// build): a holds the one size the code reads, a(Context) its height in pixels.
package com.google.a;

import android.content.Context;

public class c {
    /** The banner size (50 dp high). */
    public static final c a = new c();

    private c() {
    }

    public int a(Context context) {
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
