/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps).
 * Why: the vendor SDK draws through Android native libraries and needs an API key and the
 * vendor's servers. This map draws nothing; it keeps markers and the camera, runs the
 * my-location layer and the listeners, so the screens' own code runs. Written from the app's
 * callers; only the members the app uses (plus getCameraPosition, getMapScreenMarkers,
 * getMyLocation, Marker getters, for checks).
 */
package com.amap.api.maps.model;

/** A marker icon: a drawable resource, or the default pin (resource 0). */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
