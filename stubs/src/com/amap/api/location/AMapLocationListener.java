/*
 * Stand-in for AMap's location SDK (com.amap.api.location): AMap's fix comes from the device and AMap's
 * servers, which can't be had here. Called members only.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
