/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps).
 * Why: the vendor SDK draws through Android native libraries and needs an API key and the
 * vendor's servers. This map draws nothing; it keeps markers and the camera, runs the
 * my-location layer and the listeners, so the screens' own code runs. Written from the app's
 * callers; only the members the app uses (plus getCameraPosition, getMapScreenMarkers,
 * getMyLocation, Marker getters, for checks).
 */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView. Keeps markers and the camera (target and zoom, zoom kept within 3 and the
 * max zoom level). setMyLocationEnabled(true) starts the my-location layer: through the
 * LocationSource if one is set (activate with the map's listener), else through its own location
 * client (once for style types 0 and 1, else every style interval). Each fix becomes the map's
 * my location, moves the camera as the type says, and goes to the OnMyLocationChangeListener.
 * The OnMapLoadedListener is called once, on the main thread, when the map is shown (MapView
 * resumed).
 */
public class AMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;
    private float maxZoom = MAX_ZOOM;

    private LocationSource locationSource;
    private boolean locationActive;
    private AMapLocationClient ownClient;
    private MyLocationStyle myLocationStyle;
    private int myLocationType = -1;
    private boolean movedToFirstFix;
    private Location myLocation;
    private OnMyLocationChangeListener onMyLocationChangeListener;

    private OnMapLoadedListener onMapLoadedListener;
    private boolean shown;
    private boolean loaded;
    private boolean destroyed;

    private final LocationSource.OnLocationChangedListener locationChangedListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!locationActive || destroyed || location == null) {
                        return;
                    }
                    myLocation = location;
                    int type = locationType();
                    LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
                    if (type >= 2 || (type == 1 && !movedToFirstFix)) {
                        target = here;
                    }
                    movedToFirstFix = true;
                    if (onMyLocationChangeListener != null) {
                        onMyLocationChangeListener.onMyLocationChange(location);
                    }
                }
            };

    private final Runnable loadMap = new Runnable() {
        @Override
        public void run() {
            if (loaded || destroyed || !shown) {
                return;
            }
            loaded = true;
            if (onMapLoadedListener != null) {
                onMapLoadedListener.onMapLoaded();
            }
        }
    };

    AMap(Context context) {
        this.context = context;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        switch (update.kind) {
            case CameraUpdate.ZOOM_BY:
                zoom = clampZoom(zoom + update.zoom);
                break;
            case CameraUpdate.ZOOM_TO:
                zoom = clampZoom(update.zoom);
                break;
            case CameraUpdate.NEW_LATLNG:
                target = update.target;
                break;
            case CameraUpdate.NEW_LATLNG_ZOOM:
                target = update.target;
                zoom = clampZoom(update.zoom);
                break;
            default:
                break;
        }
    }

    /** Nothing is drawn, so the animation ends at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    private float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(z, maxZoom));
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public void setMaxZoomLevel(float level) {
        maxZoom = Math.max(MIN_ZOOM, Math.min(level, MAX_ZOOM));
        zoom = clampZoom(zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Removes every marker; without keepMyLocation also the my-location point. */
    public void clear(boolean keepMyLocation) {
        markers.clear();
        if (!keepMyLocation) {
            myLocation = null;
        }
    }

    public void setLocationSource(LocationSource source) {
        boolean wasActive = locationActive;
        stopMyLocation();
        locationSource = source;
        if (wasActive) {
            startMyLocation();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** The older way to set the style's type. */
    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            startMyLocation();
        } else {
            stopMyLocation();
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        if (!loaded) {
            handler.post(loadMap);
        }
    }

    private int locationType() {
        if (myLocationStyle != null) {
            return myLocationStyle.getMyLocationType();
        }
        return myLocationType >= 0 ? myLocationType : 4;
    }

    private void startMyLocation() {
        if (locationActive || destroyed) {
            return;
        }
        locationActive = true;
        movedToFirstFix = false;
        if (locationSource != null) {
            locationSource.activate(locationChangedListener);
            return;
        }
        int type = locationType();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(type == 0 || type == 1);
        option.setInterval(myLocationStyle != null ? myLocationStyle.getInterval() : 2000);
        ownClient = new AMapLocationClient(context);
        ownClient.setLocationOption(option);
        ownClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                locationChangedListener.onLocationChanged(location);
            }
        });
        ownClient.startLocation();
    }

    private void stopMyLocation() {
        if (!locationActive) {
            return;
        }
        locationActive = false;
        if (ownClient != null) {
            ownClient.onDestroy();
            ownClient = null;
        } else if (locationSource != null) {
            locationSource.deactivate();
        }
    }

    /** MapView.onResume/onPause: the map counts as loaded once it has been shown. */
    void setShown(boolean shown) {
        this.shown = shown;
        if (shown && !loaded) {
            handler.post(loadMap);
        }
    }

    /** MapView.onDestroy: stops the my-location layer and drops the markers. */
    void destroy() {
        stopMyLocation();
        handler.removeCallbacks(loadMap);
        markers.clear();
        destroyed = true;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
