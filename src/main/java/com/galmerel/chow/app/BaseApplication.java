/*
 * Application object that sets up process-wide state at start and holds static registries used
 * across the app. onCreate stores static handles to itself, a main-thread Handler and the main
 * thread id, and creates an empty LocationInfo. It then starts the helpers and a location request
 * through MapLocationUtil. Location fixes arrive in onLocationChanged, which copies them into the
 * shared LocationInfo. Activities register in two lists, and the finish methods close the ones in
 * the main list.
 */
package com.galmerel.chow.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.galmerel.chow.bean.LocationInfo;
import com.galmerel.chow.util.FileUtil;
import com.galmerel.chow.util.MapLocationUtil;
import com.galmerel.chow.util.OssUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends MultiDexApplication implements AMapLocationListener {

    private static String TAG = "BaseApplication";

    public static Context mContext;
    public static BaseApplication mApplication;
    public static Handler mHandler;
    public static long mUIThreadId;
    /**
     * Filled by add; the finish methods close entries and remove them from here.
     */
    public static List<Activity> activities = new LinkedList<>();
    /**
     * Filled by addLoginFinish; nothing in this class reads or closes it.
     */
    public static List<Activity> loginFinishActivitys = new LinkedList<>();
    public static LocationInfo locationInfo;
    MapLocationUtil mapLocationUtil;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes held in secondary dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        mContext = this;
        mApplication = this;
        // onCreate runs on the main thread, so this Handler posts to the main looper and the id
        // recorded below is the UI thread's.
        mHandler = new Handler();
        mUIThreadId = Thread.currentThread().getId();
        locationInfo = new LocationInfo();

        OssUtil.getInstance();

        FileUtil.initPath();

        initLocation();

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initLocation() {
        mapLocationUtil = new MapLocationUtil(this);
        mapLocationUtil.startLocation();
    }

    /**
     * 配置API Key
     */
    private void initAMapKey() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String metaData = "YOUR_AMAP_API_KEY";
        appInfo.metaData.putString("com.amap.api.v2.apikey", metaData);
    }


    public static BaseApplication get() {
        return mApplication;
    }

    /**
     * Synchronized so the fields from two fixes arriving together are not mixed. Readers get the
     * same shared object, not a copy.
     */
    public synchronized void updateLocationInfo(double latitude, double longitude, String aoiName, String district, String city) {

        locationInfo.latitude = latitude;
        locationInfo.longitude = longitude;
        locationInfo.aoiName = aoiName;
        locationInfo.district = district;
        locationInfo.city = city;

    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void addLoginFinish(Activity activity) {
        loginFinishActivitys.add(activity);
    }

    /**
     * 关闭Activity列表中除参数的所有Activity
     */
    public static void finish(Activity activity) {
        // Walks from the end because popActivity removes entries. With [A, B, C] and B kept, C and
        // then A are removed, leaving [B], and the lower indices stay valid.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a != activity) {
                popActivity(a);
            }
        }
    }

    /**
     * 关闭Activity列表中的所有Activity
     */
    public static void finish() {
        // Same backward walk. A null entry is only logged and stays in the list, but the index
        // still moves on, so the loop ends.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            popActivity(activity);
        }
    }

    private static void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activities.remove(activity);
        } else {
            Logger.e("remove fail that activity is null");
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 means the fix succeeded. Only then are the fields updated and
            // stopLocation called; failures are just logged.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。

                get().updateLocationInfo(amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getAoiName(), amapLocation.getDistrict(), amapLocation.getCity());
                mapLocationUtil.stopLocation();
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}
