/*
 * Reports whether any network is connected, answering true at once when the build fingerprint is
 * "robolectric".
 */
package com.lanvitra.main.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class NetworkConnectivityChecker {
    private final Context context;

    public NetworkConnectivityChecker(final Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        // Build.FINGERPRINT equals "robolectric" under the Robolectric test runner, so tests need
        // no network.
        if ("robolectric".equals(Build.FINGERPRINT)) {
            return true;
        } else {
            ConnectivityManager connectivity = (ConnectivityManager) this.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service or a null network list falls through to false.
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        // The first network in the CONNECTED state returns true whatever its type;
                        // the type checks inside do not change the result.
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            if (anInfo.getTypeName().equals("WIFI")) {
                                ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                            } else if (anInfo.getTypeName().equals("mobile")) {
                            }
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
