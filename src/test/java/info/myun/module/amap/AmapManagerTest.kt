/*
 * Tests the map pickers and the navigation map on Robolectric, with user positions faked through
 * the shadow LocationManager. A fragment launches the place chooser, the test plays the picker
 * screen's result back to the host, and the fragment's launcher callback receives a
 * ChooseMapResult. The GeocodeMapActivity tests pick from its nearby-places list, once after the
 * map has moved and once after location permission arrives late. The last test opens
 * NaviMapActivity on a chat location and checks that the user's marker follows a new fix.
 */
package info.myun.module.amap

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.PoiItem
import info.myun.ddhy.location.LocationHelper
import info.myun.ddhy.ui.main.GeocoderMapActivity
import info.myun.ddhy.ui.main.places
import info.myun.ddhy.ui.main.send
import info.myun.ddhy.waitUntil
import info.myun.module.amap.AmapManager.registerChooseMapLauncher
import info.myun.module.amap.geocode.ChooseMapResult
import info.myun.module.amap.geocode.GeocodeMapActivity
import info.myun.module.amap.navi.EnterMapBean
import info.myun.module.amap.navi.NaviMapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * A bare fragment that registers the choose-map launcher in onCreate and keeps the last result it
 * receives.
 */
class ChooserFragment : Fragment() {
    var result: ChooseMapResult? = null
    lateinit var launcher: AmapLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback only stores the result, which the test reads after playing the picker's
        // result back.
        launcher = registerChooseMapLauncher { result = it }
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class AmapManagerTest {

    private lateinit var host: FragmentActivity

    @Before fun setUp() {
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Fine location is granted before every test; one test denies it again first thing.
        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun userAt(latitude: Double, longitude: Double) {
        val manager = host.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The time is set to now, so the fix counts as current.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    @Test fun aFragmentGetsThePlaceChosenNearTheUser() {
        val fragment = ChooserFragment()
        // commitNow runs onCreate at once, so launcher exists before launch() is called.
        host.supportFragmentManager.beginTransaction().add(fragment, "chooser").commitNow()
        userAt(39.9087, 116.3975)
        // Initialised after the fix is faked, so the helper starts with the user at the square.
        LocationHelper.getInstance().initLocation()
        fragment.launcher.launch()

        // The launch is an activity-for-result start from the host, recorded by the shadow.
        val started = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(GeocoderMapActivity::class.java, started.intent).setup().get()
        waitUntil { picker.places().isNotEmpty() }
        assertEquals("天安门", picker.places()[0])
        picker.send(0)
        // Hands the picker's result code and intent to the host as the answer to the same intent,
        // which reaches the fragment's callback.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        val result = fragment.result!!
        assertEquals("天安门", result.name)
        // province, city and district of the place itself
        assertEquals("北京市北京市东城区天安门", result.address)
        // The place's own coordinates, not the user's fix (39.9087, 116.3975).
        assertEquals(39.908722, result.lat, 1e-6)
        assertEquals(116.397499, result.lng, 1e-6)
        // The result also carries a non-empty image of the place.
        assertTrue(result.addressImage!!.isNotEmpty())
    }

    private fun geocodePicker(extras: Bundle) =
        Robolectric.buildActivity(GeocodeMapActivity::class.java, Intent(host, GeocodeMapActivity::class.java).putExtras(extras)).setup().get()

    @Test fun theGeocodePickerReturnsTheChosenPlaceWhereItIsAfterTheMapMoves() {
        val picker = geocodePicker(bundleOf("lat" to 31.2304, "lng" to 121.4737, "radius" to 500))
        // Three nearby places are expected within the 500 radius.
        waitUntil { picker.places().size == 3 }
        picker.findViewById<ListView>(R.id.gencoder_list).performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // the map moved on (as a drag ends)
        picker.findViewById<MapView>(R.id.mapView).map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(31.2350, 121.4800)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // The place sent is still the one picked before the move: its latitude is 31.228415, not
        // the new centre 31.2350.
        picker.send(1)

        // The result is the PoiItem stored under its class name.
        val place = shadowOf(picker).resultIntent.getParcelableExtra<PoiItem>(PoiItem::class.java.name)!!
        assertEquals("上海博物馆", place.title)
        assertEquals(31.228415, place.latLonPoint.latitude, 1e-6)
    }

    @Test fun theGeocodePickerLocatesTheUserOnceLocationIsAllowed() {
        // With permission denied, the picker has to ask for it when it opens.
        shadowOf(host.application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        userAt(31.2304, 121.4737)
        val picker = geocodePicker(Bundle())
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val request = shadowOf(picker).lastRequestedPermission
        // The shadow does not answer the request itself, so the grant is delivered by hand with
        // the recorded request code.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Once granted, the list is filled around the user's fix, nearest place first.
        waitUntil { picker.places().firstOrNull() == "人民广场" }
    }

    @Test fun aChatLocationOpensTheNavigationMapOnItAndFollowsTheUser() {
        userAt(31.2300, 121.4700)
        AmapManager.startNavMapActivity(host, EnterMapBean(lat = "31.2304", lng = "121.4737"))
        val navi = Robolectric.buildActivity(NaviMapActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val map = navi.findViewById<MapView>(R.id.mapView).map
        // The camera starts on the chat location passed as strings in EnterMapBean, not on the
        // user.
        assertEquals(31.2304, map.cameraPosition.target.latitude, 1e-5)
        assertEquals(121.4737, map.cameraPosition.target.longitude, 1e-5)
        fun markers() = map.mapScreenMarkers.map { it.position.latitude to it.position.longitude }
        // Two markers: the destination and the user.
        waitUntil { markers().size == 2 }
        // The lower of the two latitudes is the user's fix, 31.2300.
        assertEquals(31.2300, markers().minOf { it.first }, 1e-6)

        userAt(31.2310, 121.4750)
        // Advances the clock by 3.1 s, after which a marker must sit on the new fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertTrue(markers().any { Math.abs(it.first - 31.2310) < 1e-6 && Math.abs(it.second - 121.4750) < 1e-6 })
    }
}
