/*
 * Stand-in for the AMap search SDK (com.amap.api.services), a place-search service.
 * Why: the vendor SDK asks the vendor's servers (with an API key). This one searches a small
 * list of places shipped with it (poisearch/pois.txt). Written from the app's callers; only the
 * members the app uses.
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
