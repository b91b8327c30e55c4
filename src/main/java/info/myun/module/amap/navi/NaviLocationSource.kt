/*
 * Holds the map's location-change listener while the layer is active, so module code can push
 * location fixes to it; null otherwise.
 */
package info.myun.module.amap.navi

import com.amap.api.maps2d.LocationSource

class NaviLocationSource internal constructor() : LocationSource {

    internal var listener: LocationSource.OnLocationChangedListener? = null

    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        listener = onLocationChangedListener
    }

    override fun deactivate() {
        listener = null
    }
}
