/*
 * Stand-in for AMap's search SDK (com.amap.api.services): the address found at a point and the places around
 * it, nearest first. The address, province, city and district are those of the nearest place. Called members only.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

    private final List<PoiItem> pois;

    RegeocodeAddress(List<PoiItem> pois) {
        this.pois = pois;
    }

    public String getFormatAddress() {
        return pois.isEmpty() ? "" : pois.get(0).getSnippet();
    }

    public String getProvince() {
        return pois.isEmpty() ? "" : pois.get(0).getProvinceName();
    }

    public String getCity() {
        return pois.isEmpty() ? "" : pois.get(0).getCityName();
    }

    public String getDistrict() {
        return pois.isEmpty() ? "" : pois.get(0).getAdName();
    }

    public String getCityCode() {
        return "";
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
