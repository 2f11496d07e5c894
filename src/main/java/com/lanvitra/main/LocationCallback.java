/*
 * Callbacks for a location lookup: a result, no result, or the provider used.
 */
package com.lanvitra.main;

import com.lanvitra.main.pojo.PlayerLocation;

public interface LocationCallback {
    public void onLocationReceived(PlayerLocation location);
    public void onLocationUnavailable();
    public void onProviderUsed(String provider);
}
