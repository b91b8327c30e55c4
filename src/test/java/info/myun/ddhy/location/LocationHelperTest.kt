/*
 * Runs LocationHelper in Robolectric with fine location granted but no position simulated. It
 * expects startLocation to end in onFailure with code 13 and never in onSuccess. setUp grants the
 * permission and calls initLocation before each test, and the callback fields record whichever
 * path fires.
 */
package info.myun.ddhy.location

import android.Manifest
import androidx.fragment.app.FragmentActivity
import info.myun.ddhy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationHelperTest {

    private lateinit var activity: FragmentActivity
    private var success: String? = null
    private var failure: Int? = null

    private val callback = object : LocationCallback {
        override fun onSuccess(locationDto: String) { success = locationDto }
        override fun onFailure(code: Int, msg: String) { failure = code }
    }

    @Before fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        LocationHelper.getInstance().initLocation()
    }

    @Test fun noFixEndsInTheFailurePath() {
        LocationHelper.getInstance().startLocation(activity, callback)
        // The wait ends on either field, so taking the wrong path fails at assertNull instead of
        // timing out.
        waitUntil { success != null || failure != null }
        assertNull(success)
        assertEquals(13, failure)
    }
}
