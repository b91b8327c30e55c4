/*
 * Reports location as on when either the GPS or the network provider is enabled, so network-only
 * still returns true.
 */
package info.myun.ddhy.util;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {

    /**
     * 定位服务（GPS 或网络定位）是否打开
     */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
