/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device position service.
 * Why: the vendor SDK needs an API key and the vendor's servers. This one reports a fixed
 * position, set by the system property chow.location = "lat,lng" (default 39.9087,116.3975),
 * with the address of the nearest place that the place-search stand-in ships (pois.txt).
 * Written from the app's callers; only the members the app uses.
 */
package com.amap.api.location;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.services.poisearch.PoiSearch;

import java.io.IOException;

/**
 * startLocation delivers a fix to the listener on the main thread soon after (to a screen: once it
 * is laid out), then one every option interval (at least 1 s) until stopLocation (once mode: one
 * fix). The option is read at
 * each fix, so changes after setLocationOption count. Position: system property chow.location
 * "lat,lng"; the address parts are those of the nearest place in
 * the place-search stand-in's pois.txt (its places lie in municipalities, whose province is the
 * city); none when that file can't be read.
 */
public class AMapLocationClient {
    static final double DEFAULT_LAT = 39.9087;
    static final double DEFAULT_LNG = 116.3975;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationListener l = listener;
            AMapLocationClientOption o = option;
            if (o.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(o.interval, 1000));
            }
            if (l != null) {
                l.onLocationChanged(currentFix(o));
            }
        }
    };

    /** The stand-in needs nothing from the context: its position comes from a setting. */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        if (listener instanceof Activity && ((Activity) listener).getWindow() != null) {
            // A receiver needs a while for its first fix: a screen that asks gets it only once it
            // has been laid out and drawn (View.post runs after the window's first layout).
            ((Activity) listener).getWindow().getDecorView().post(tick);
        } else {
            handler.post(tick);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation currentFix(AMapLocationClientOption option) {
        double lat = DEFAULT_LAT;
        double lng = DEFAULT_LNG;
        String setting = System.getProperty("chow.location");
        if (setting != null) {
            String[] parts = setting.split(",");
            try {
                if (parts.length == 2) {
                    lat = Double.parseDouble(parts[0].trim());
                    lng = Double.parseDouble(parts[1].trim());
                }
            } catch (NumberFormatException e) {
                lat = DEFAULT_LAT;
                lng = DEFAULT_LNG;
            }
        }
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(option.locationMode == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy ? 10f : 30f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.errorCode = 0;
        try {
            PoiSearch.Place place = PoiSearch.nearest(lat, lng);
            if (place != null) {
                fix.province = place.city;
                fix.city = place.city;
                fix.cityCode = place.cityCode;
                fix.district = place.adName;
                fix.adCode = place.adCode;
                fix.aoiName = place.title;
                fix.address = place.city + place.adName + place.address;
            }
        } catch (IOException e) {
            // no address parts
        }
        return fix;
    }
}
