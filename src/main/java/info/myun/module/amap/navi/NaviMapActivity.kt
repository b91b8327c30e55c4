/*
 * Shows a map with a fixed marker at the point passed in the intent and a second marker that
 * follows the device location. Each location fix passes through NaviLocationSource's listener into
 * showMyLocation. That method places the marker on the first fix and afterwards animates it with
 * SmoothMoveRunnable on the main-thread handler. onDestroy stops location updates, deactivates the
 * source and drops pending animation frames before destroying the MapView.
 */
package info.myun.module.amap.navi

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.animation.LinearInterpolator
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

import com.amap.api.location.AMapLocationClient
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions

import info.myun.module.amap.R

/**
 * 导航地图：显示传入的点和用户自己的位置，位置更新时用户标记平滑移动
 */
open class NaviMapActivity : AppCompatActivity() {

    /**
     * Lazy so that findViewById runs only after setContentView in onCreate.
     */
    private val mapView: MapView by lazy { findViewById<MapView>(R.id.mapView) }
    /**
     * Built on first use, with the application rather than the activity as its context.
     */
    private val mLocationClient by lazy { AMapLocationClient(application) }
    private val locationSource = NaviLocationSource()
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var aMap: AMap
    /**
     * Null until the first location fix arrives.
     */
    private var myMarker: Marker? = null

    /**
     * 要显示的点
     */
    protected open fun enterMapBean(): EnterMapBean =
        intent.getSerializableExtra(EnterMapBean::class.java.name) as EnterMapBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navi_map)
        findViewById<ImageButton>(R.id.basic_map_icon_back).setOnClickListener { finish() }
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        val enter = enterMapBean()
        val target = LatLng(enter.lat.toDouble(), enter.lng.toDouble())
        aMap.addMarker(MarkerOptions().position(target).icon(BitmapDescriptorFactory.defaultMarker(0.0f)))
        // Centres the target point at zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 15f))
        // 定位结果经 NaviLocationSource 交给用户标记
        locationSource.activate { showMyLocation(it) }
        mLocationClient.setLocationListener {
            // Only fixes with errorCode 0 reach the marker; failed fixes are dropped.
            if (it.errorCode == 0) {
                // The safe call skips the fix while the source has no listener.
                locationSource.listener?.onLocationChanged(it)
            }
        }
        mLocationClient.startLocation()
    }

    private fun showMyLocation(location: Location) {
        val position = LatLng(location.latitude, location.longitude)
        val marker = myMarker
        if (marker == null) {
            myMarker = aMap.addMarker(MarkerOptions().position(position).icon(BitmapDescriptorFactory.defaultMarker(240.0f)))
        } else {
            // Animates over 1000 ms at a linear rate, from where the marker is now to the new fix,
            // starting at the current uptime. The handler is passed in so frames run on it, and
            // onDestroy can clear them.
            handler.post(SmoothMoveRunnable(SystemClock.uptimeMillis(), LinearInterpolator(), 1000, marker.position, position, marker, handler))
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mLocationClient.stopLocation()
        mLocationClient.onDestroy()
        locationSource.deactivate()
        // Removes any queued animation frames so none touch the map after it is destroyed.
        handler.removeCallbacksAndMessages(null)
        mapView.onDestroy()
    }
}
