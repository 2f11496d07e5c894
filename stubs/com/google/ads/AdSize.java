// Stand-in for the legacy Google ads banner size (com.google.ads.AdSize): SMART_BANNER is the one size
// the code reads, getHeightInPixels its height.
package com.google.ads;

import android.content.Context;

public class AdSize {
    /** The banner size (50 dp high). */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    public int getHeightInPixels(Context context) {
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
