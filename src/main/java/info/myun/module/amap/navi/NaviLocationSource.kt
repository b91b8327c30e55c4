package info.myun.module.amap.navi

import com.amap.api.maps2d.LocationSource

class NaviLocationSource internal constructor() : LocationSource {

    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
    }

    override fun deactivate() {
    }
}
