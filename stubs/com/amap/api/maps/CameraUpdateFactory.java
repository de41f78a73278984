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

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(CameraUpdate.ZOOM_BY, amount, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdate.ZOOM_TO, zoom, null);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(CameraUpdate.NEW_LATLNG, 0f, latLng);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(CameraUpdate.NEW_LATLNG_ZOOM, zoom, latLng);
    }
}
