// Stand-in for the Google Mobile Ads request (com.google.android.gms.ads.AdRequest) and its builder.
// There is no ad server, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The test-device id that stands for an emulator. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    AdRequest() {
    }

    public static class Builder {
        /** Adds a test device; test devices only matter to a real ad server, so nothing is kept. */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
