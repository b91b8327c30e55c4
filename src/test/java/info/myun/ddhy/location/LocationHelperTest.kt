package info.myun.ddhy.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import info.myun.ddhy.waitUntil
import org.json.JSONObject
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

    @Test fun theDevicePositionAndItsAddressReachTheCallback() {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2304; longitude = 121.4737; time = System.currentTimeMillis()
        })
        LocationHelper.getInstance().startLocation(activity, callback)
        waitUntil { success != null || failure != null }
        val json = JSONObject(success!!)
        assertEquals(121.4737, json.getDouble("lng"), 1e-6)
        assertEquals(31.2304, json.getDouble("lat"), 1e-6)
        listOf("province", "city", "district", "desc", "adCode", "cityCode").forEach { assertEquals("", json.getString(it)) }
    }

    @Test fun noFixEndsInTheFailurePath() {
        LocationHelper.getInstance().startLocation(activity, callback)
        waitUntil { success != null || failure != null }
        assertNull(success)
        assertEquals(13, failure)
    }
}
