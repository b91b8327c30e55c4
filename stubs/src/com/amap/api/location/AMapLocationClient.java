/*
 * Stand-in for AMap's location SDK (com.amap.api.location): AMap's fix comes from the device and AMap's
 * servers, which can't be had here. This client reports the position Android's LocationManager has
 * (GPS and/or network, by mode), once or every two seconds. The address fields (AMap's reverse geocoding,
 * a server) stay empty.
 * Called members only.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastKnownLocation;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public AMapLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void stopLocation() {
        started = false;
    }

    /** Stops the location and lets go of the listener; the client is not used again. */
    public void onDestroy() {
        started = false;
        listener = null;
    }

    public void startLocation() {
        started = true;
        report();
    }

    /** One fix; without onceLocation, another every two seconds (AMap's default interval) until stopped. */
    private void report() {
        AMapLocation location = locate();
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS && option.isLocationCacheEnable()) {
            lastKnownLocation = location;
        }
        mainHandler.post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(location);
            }
        });
        if (!option.isOnceLocation()) {
            // The interval is always two seconds here, whereas AMap takes it from the option's
            // setInterval, which defaults to 2000 ms.
            mainHandler.postDelayed(() -> {
                if (started) {
                    report();
                }
            }, 2000);
        }
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : providers()) {
            Location candidate = manager.getLastKnownLocation(provider);
            if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                best = candidate;
            }
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "定位失败，没有可用的定位结果");
        }
        return new AMapLocation(best);
    }

    private String[] providers() {
        switch (option.getLocationMode()) {
            case Battery_Saving:
                return new String[]{LocationManager.NETWORK_PROVIDER};
            case Device_Sensors:
                return new String[]{LocationManager.GPS_PROVIDER};
            default:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
    }

    private AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }
}
