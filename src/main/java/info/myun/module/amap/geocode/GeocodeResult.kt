package info.myun.module.amap.geocode

class GeocodeResult(
        val lat: Double, val lng: Double, val name: String,
        val address: String?, val addressImage: String?)
