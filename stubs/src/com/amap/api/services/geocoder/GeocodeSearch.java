/*
 * Stand-in for AMap's search SDK (com.amap.api.services): AMap's reverse geocoding is AMap's server, which
 * can't be had here. Answers from the stand-in's places (PlaceData): those within the query's radius of its
 * point, nearest first, with code 1000, on the main thread as AMap does. Called members only.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        List<PoiItem> near = new ArrayList<>();
        for (PoiItem place : PlaceData.load()) {
            if (PlaceData.distance(query.getPoint(), place.getLatLonPoint()) <= query.getRadius()) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(place -> PlaceData.distance(query.getPoint(), place.getLatLonPoint())));
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(near));
        mainHandler.post(() -> {
            if (listener != null) {
                // The code is always 1000, AMap's success code; this stub never reports AMap's
                // error codes.
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
