package info.myun.module.amap.navi

import android.os.Handler
import android.os.SystemClock
import android.view.animation.Interpolator
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.d_2

class SmoothMoveRunnable internal constructor(private val startTime: Long, private val interpolator: Interpolator, private val duration: Long,
                         private val from: LatLng, private val to: LatLng, private val marker: d_2,
                         private val handler: Handler): Runnable {

    override fun run() {
        val elapsed = SystemClock.uptimeMillis() - startTime;
        val t = interpolator.getInterpolation(elapsed.toFloat() / duration);
        // Weighted blend of the two points; the weight of [from] grows with t
        val lng = t * from.longitude + (1 - t) * to.longitude;
        val lat = t * from.latitude + (1 - t) * to.latitude;
        marker.position = LatLng(lat, lng)
        if (t < 1.0) {
            handler.postDelayed(this, 16);
        }
    }
}
