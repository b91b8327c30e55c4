/*
 * Swaps Android's FaceDetector.findFaces for a JVM version and checks that RealFaceActivity, when
 * its camera sees no face, ends on its failure view and closes from there. HostFaceDetector is
 * installed through the Robolectric shadows config, here and in MainServicesTest. It reports at
 * most one face, built through the non-public Face constructor.
 */
package info.myun.ddhy.ui.main

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.media.FaceDetector
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import info.myun.ddhy.R
import info.myun.ddhy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** The device's face detector is native code the host lacks: here a face is whatever is not one flat colour. */
@Implements(FaceDetector::class)
class HostFaceDetector {
    /**
     * The FaceDetector being shadowed; Face is an inner class, so its constructor needs this outer
     * instance.
     */
    @RealObject lateinit var detector: FaceDetector

    @Implementation fun findFaces(bitmap: Bitmap, faces: Array<FaceDetector.Face?>): Int {
        val first = bitmap.getPixel(0, 0)
        // Samples every fourth pixel in each direction, 80 by 80 samples for a 320 by 320 picture;
        // when every sample equals the top-left pixel, the picture counts as one flat colour and
        // no face is reported.
        if ((0 until bitmap.width step 4).none { x -> (0 until bitmap.height step 4).any { y -> bitmap.getPixel(x, y) != first } }) return 0
        // Reflection opens the non-public constructor, and only faces[0] is filled, so the count
        // is 0 or 1 whatever the array's size.
        faces[0] = FaceDetector.Face::class.java.getDeclaredConstructor(FaceDetector::class.java).apply { isAccessible = true }.newInstance(detector)
        return 1
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [HostFaceDetector::class])
class RealFaceActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test fun noFaceShowsTheFailureViewAfterTheTries() {
        // the camera sees a blank picture
        val image = File(app.cacheDir, "camera.png")
        val blank = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        image.outputStream().use { blank.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The property names the blank picture as the one the camera should see.
        System.setProperty("stubs.camera.image", image.path)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(RealFaceActivity::class.java).setup().get()
        waitUntil(30_000) {
            // Each poll moves the clock forward 250 ms so that the detection tries run, until the
            // error layout shows.
            ShadowSystemClock.advanceBy(Duration.ofMillis(250))
            activity.findViewById<View>(R.id.error_layout).visibility == View.VISIBLE
        }
        assertEquals("识别失败", activity.findViewById<AppCompatTextView>(R.id.message).text.toString())
        // The camera layout must be hidden while the failure shows.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.camera_layout).visibility)
        activity.findViewById<View>(R.id.error_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
