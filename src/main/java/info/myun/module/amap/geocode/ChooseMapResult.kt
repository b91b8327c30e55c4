/*
 * A chosen map place: coordinates and a name, plus an optional address and address image.
 */
package info.myun.module.amap.geocode

class ChooseMapResult(
        val lat: Double, val lng: Double, val name: String,
        val address: String?, val addressImage: String?)
