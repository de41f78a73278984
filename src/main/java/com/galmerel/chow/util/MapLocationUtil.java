package com.galmerel.chow.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Runs AMap location for an owner that is both a Context and the listener that receives the fixes
 * (the application and MainActivity). Fixes keep coming until stopLocation().
 */
public class MapLocationUtil {

    private final AMapLocationClient mLocationClient;

    public <T extends Context & AMapLocationListener> MapLocationUtil(T owner) {
        mLocationClient = new AMapLocationClient(owner.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(owner);
    }

    public void startLocation() {
        mLocationClient.startLocation();
    }

    /**
     * Stops the fixes; startLocation() may start them again.
     */
    public void stopLocation() {
        mLocationClient.stopLocation();
    }
}
