/*
 * Stand-in for AMap's search SDK (com.amap.api.services): the result of a forward geocode. Nothing asks for one;
 * it is only the type in OnGeocodeSearchListener.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
