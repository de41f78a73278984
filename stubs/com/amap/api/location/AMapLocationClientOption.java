/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device position service.
 * Why: the vendor SDK needs an API key and the vendor's servers. This one reports a fixed
 * position, set by the system property chow.location = "lat,lng" (default 39.9087,116.3975).
 * Written from the app's callers; only the members the app uses.
 */
package com.amap.api.location;

/** How a client locates: mode, interval between fixes (ms), once only. */
public class AMapLocationClientOption {
    AMapLocationMode locationMode;
    long interval = 2000;
    boolean onceLocation = false;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public enum AMapLocationMode {
        /** GPS and network: the stand-in's fixes then claim 10 m accuracy (30 m otherwise). */
        Hight_Accuracy
    }
}
