/*
 * Copies latitude and longitude from a services-package point into a 2D map LatLng.
 */
package info.myun.ddhy.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class MapUtil {

    /**
     * LatLonPoint 转成 LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
