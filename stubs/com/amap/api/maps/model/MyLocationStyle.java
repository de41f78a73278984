/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps).
 * Why: the vendor SDK draws through Android native libraries and needs an API key and the
 * vendor's servers. This map draws nothing; it keeps markers and the camera, runs the
 * my-location layer and the listeners, so the screens' own code runs. Written from the app's
 * callers; only the members the app uses (plus getCameraPosition, getMapScreenMarkers,
 * getMyLocation, Marker getters, for checks).
 */
package com.amap.api.maps.model;

/**
 * How the my-location layer behaves. Type 0: locate once; 1: locate once and move the camera
 * there; 2 and up: keep locating every interval ms and follow with the camera.
 */
public class MyLocationStyle {
    private int myLocationType = 4;
    private long interval = 2000;
    private int radiusFillColor;
    private int strokeColor;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public long getInterval() {
        return interval;
    }
}
