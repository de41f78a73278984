/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device position service.
 * Why: the vendor SDK needs an API key and the vendor's servers. This one reports a fixed
 * position, set by the system property chow.location = "lat,lng" (default 39.9087,116.3975).
 * Written from the app's callers; only the members the app uses.
 */
package com.amap.api.location;

/** Gets each fix on the main thread. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
