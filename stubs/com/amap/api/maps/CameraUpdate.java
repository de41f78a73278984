/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps).
 * Why: the vendor SDK draws through Android native libraries and needs an API key and the
 * vendor's servers. This map draws nothing; it keeps markers and the camera, runs the
 * my-location layer and the listeners, so the screens' own code runs. Written from the app's
 * callers; only the members the app uses (plus getCameraPosition, getMapScreenMarkers,
 * getMyLocation, Marker getters, for checks).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A camera change, made by CameraUpdateFactory and applied by AMap.moveCamera/animateCamera. */
public final class CameraUpdate {
    static final int ZOOM_BY = 0;
    static final int ZOOM_TO = 1;
    static final int NEW_LATLNG = 2;
    static final int NEW_LATLNG_ZOOM = 3;

    final int kind;
    final float zoom;
    final LatLng target;

    CameraUpdate(int kind, float zoom, LatLng target) {
        this.kind = kind;
        this.zoom = zoom;
        this.target = target;
    }
}
