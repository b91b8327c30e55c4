/*
 * Animates a map marker from one coordinate to another by re-posting itself on a Handler roughly
 * every 16 ms, moving the marker a bit further along the straight line each frame.
 */
package info.myun.module.amap.navi

import android.os.Handler
import android.os.SystemClock
import android.view.animation.Interpolator
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker

class SmoothMoveRunnable internal constructor(private val startTime: Long, private val interpolator: Interpolator, private val duration: Long,
                         private val from: LatLng, private val to: LatLng, private val marker: Marker,
                         private val handler: Handler): Runnable {

    override fun run() {
        val elapsed = SystemClock.uptimeMillis() - startTime;
        // The elapsed fraction is capped at 1 before interpolation; for example, 250 ms into a 500
        // ms move gives 0.5.
        val t = interpolator.getInterpolation(Math.min(1f, elapsed.toFloat() / duration));
        // Weighted blend of the two points; the weight of [to] grows with t
        val lng = (1 - t) * from.longitude + t * to.longitude;
        val lat = (1 - t) * from.latitude + t * to.latitude;
        marker.position = LatLng(lat, lng)
        // Rescheduling stops only once the interpolated t reaches 1.
        if (t < 1.0) {
            handler.postDelayed(this, 16);
        }
    }
}
