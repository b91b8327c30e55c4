/*
 * Tests GeocoderMapActivity, the place picker, started with the map-choose JSON. Its top-level
 * helpers are shared with MainBridgeTest in the same package: startPicker builds the launch
 * intent, places() reads the listed POI titles, and send() picks a row and submits it. A picker
 * first lists places near the given point, and a keyword search replaces the list. Sending
 * finishes the activity with RESULT_OK, the chosen PoiItem and a Base64 JPEG of the map. With no
 * match, the list stays empty and send does not finish the picker.
 */
package info.myun.ddhy.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.amap.api.maps2d.MapView
import com.amap.api.services.core.PoiItem
import info.myun.ddhy.Bean.EnterMapChooseBean
import info.myun.ddhy.R
import info.myun.ddhy.util.JsonUtil
import info.myun.ddhy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Starts the picker as NativeBridge.jumpToMapChoose does, with the page's showChooseMap data. */
private fun startPicker(data: String): GeocoderMapActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), GeocoderMapActivity::class.java)
    // The JSON is parsed into EnterMapChooseBean and stored under that class's name, the key the
    // picker reads.
    intent.putExtras(Bundle().apply { putSerializable(EnterMapChooseBean::class.java.name, JsonUtil.json2Bean(data, EnterMapChooseBean::class.java)) })
    return Robolectric.buildActivity(GeocoderMapActivity::class.java, intent).setup().get()
}

/**
 * Each adapter item is cast to PoiItem, so the list must hold only PoiItems.
 */
fun Activity.places(): List<String> = findViewById<ListView>(R.id.gencoder_list).adapter.let { adapter ->
    (0 until adapter.count).map { (adapter.getItem(it) as PoiItem).title }
}

/** Chooses a listed place and taps send (either picker, one layout); the map's screenshot comes with the next drawn frame. */
fun Activity.send(position: Int) {
    findViewById<ListView>(R.id.gencoder_list).performItemClick(null, position, position.toLong())
    findViewById<View>(R.id.btn_send).performClick()
    // The decor view is drawn into a throwaway bitmap only to produce that frame.
    window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
    waitUntil { isFinishing }
}

/**
 * NATIVE graphics mode makes Robolectric do real drawing, which the map picture and the JPEG check
 * depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class GeocoderMapActivityTest {

    private fun GeocoderMapActivity.search(keyword: String) {
        findViewById<EditText>(R.id.input_edittext).setText(keyword)
        findViewById<View>(R.id.btn_search).performClick()
    }

    @Test fun aSearchedPlaceIsReturnedWithTheMapPicture() {
        val picker = startPicker("""{"lat":"31.2304","lng":"121.4737","radius":500}""")
        // The picker is expected to disable map scrolling.
        assertFalse(picker.findViewById<MapView>(R.id.mapView).map.uiSettings.isScrollGesturesEnabled)
        // The nearby list loads asynchronously after setup, so the test waits before comparing it.
        waitUntil { picker.places().isNotEmpty() }
        assertEquals(listOf("人民广场", "上海博物馆", "上海大剧院"), picker.places())
        picker.search("博物")
        // The search counts as done once the first title is no longer the first nearby place.
        waitUntil { picker.places()[0] != "人民广场" }
        assertEquals(listOf("上海博物馆", "故宫博物院", "国家博物馆"), picker.places())
        picker.send(0)

        val result = shadowOf(picker)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val place = result.resultIntent.getParcelableExtra<PoiItem>(PoiItem::class.java.name)!!
        assertEquals("上海博物馆", place.title)
        assertEquals(31.228415, place.latLonPoint.latitude, 1e-6)
        val jpeg = Base64.decode(result.resultIntent.getStringExtra("image"), Base64.DEFAULT)
        // FF D8 is the start-of-image marker of a JPEG file.
        assertEquals(0xFF.toByte() to 0xD8.toByte(), jpeg[0] to jpeg[1])
    }

    @Test fun aSearchWithNoMatchLeavesAnEmptyList() {
        // No radius is given here, and the test expects the picker to open anyway.
        val picker = startPicker("""{"lat":"30.0","lng":"100.0"}""")
        picker.search("无此地点")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("没有相关信息！", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), picker.places())
        // With nothing listed, nothing is selected, so send must leave the picker open.
        picker.findViewById<View>(R.id.btn_send).performClick()
        assertFalse(picker.isFinishing)
    }
}
