package info.myun.module.amap.navi

import java.io.Serializable

/**
 * 导航地图要显示的点
 */
open class EnterMapBean(val lat: String, val lng: String) : Serializable
