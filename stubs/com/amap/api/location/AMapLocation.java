/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device position service.
 * Why: the vendor SDK needs an API key and the vendor's servers. This one reports a fixed
 * position, set by the system property chow.location = "lat,lng" (default 39.9087,116.3975).
 * Written from the app's callers; only the members the app uses.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A fix: position (from Location) plus error code (0 = good) and the address parts. toString()
 * lists the fields as "key=value" joined by '#', as MapActivity parses it (e.g. "cityCode").
 */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String province;
    String city;
    String cityCode;
    String district;
    String adCode;
    String aoiName;
    String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAoiName() {
        return aoiName;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude()
                + "#longitude=" + getLongitude()
                + "#province=" + province
                + "#city=" + city
                + "#district=" + district
                + "#cityCode=" + cityCode
                + "#adCode=" + adCode
                + "#address=" + address
                + "#aoiName=" + aoiName
                + "#accuracy=" + getAccuracy()
                + "#errorCode=" + errorCode
                + "#errorInfo=" + errorInfo
                + "#provider=" + getProvider();
    }
}
