/*
 * Part of the stand-in for AMap's search SDK (com.amap.api.services): AMap's POI and geocode search is AMap's
 * server, which can't be had here. The places the stand-in answers from, read from places.tsv beside this file
 * (name, address, province, city, district, lat, lng), and the distance between two points.
 */
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PlaceData {

    private PlaceData() {
    }

    public static List<PoiItem> load() {
        List<PoiItem> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PlaceData.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] field = line.split("\t");
                PoiItem item = new PoiItem("place-" + places.size(),
                        new LatLonPoint(Double.parseDouble(field[5]), Double.parseDouble(field[6])), field[0], field[1]);
                item.setProvinceName(field[2]);
                item.setCityName(field[3]);
                item.setAdName(field[4]);
                places.add(item);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return places;
    }

    /** Metres between two points on the earth's surface (haversine). */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double lng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(lat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(lng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
