/*
 * Drives WebActivity, which opens one URL, through its JsBridge and its WebView clients, and reads
 * each answer as the last javascript: URL the page loaded. start sets the app's site in
 * AppConfig.url_main and builds the activity with url and openThirdPage extras, and reflection
 * reaches the private webView and mHeaderView fields. sent idles the main looper first, because
 * answers are posted to it, and json cuts the argument out of the callback call.
 */
package info.myun.ddhy.ui.main

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Looper
import android.webkit.JsResult
import android.webkit.WebSettings
import com.alipay.sdk.app.PayTask
import com.google.zxing.BarcodeFormat
import com.google.zxing.activity.CaptureActivity
import com.google.zxing.qrcode.QRCodeWriter
import info.myun.ddhy.AppConfig
import info.myun.ddhy.R
import info.myun.ddhy.view.HeaderView
import info.myun.ddhy.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowJsResult
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.salient.artplayer.conduction.PlayerState
import org.salient.artplayer.ui.VideoView
import java.io.File
import com.tencent.smtt.sdk.WebView as X5WebView

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun start(url: String): WebActivity {
        // Links on this site stay inside the page and get the bridge, as
        // onlyTheAppsOwnPagesReachTheBridge checks.
        AppConfig.url_main = "https://h5.ddhy.example"
        val intent = Intent(app, WebActivity::class.java).putExtra("url", url).putExtra("openThirdPage", true)
        return Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> WebActivity.field(name: String) = WebActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    private fun WebActivity.page() = field<X5WebView>("webView").view as android.webkit.WebView

    /**
     * The bridge is the object registered under the name android, and pages outside the site do
     * not get it.
     */
    private fun WebActivity.bridge() = shadowOf(page()).getJavascriptInterface("android") as WebActivity.JsBridge

    /** the last callback the page got, once the main thread has run */
    private fun WebActivity.sent(): String {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(page()).lastLoadedUrl
    }

    /**
     * For javascript:getStoreCallback({"nick":"li"}) this gives the object between the first ( and
     * the last ), so parentheses inside the JSON are kept.
     */
    private fun String.json() = JSONObject(substring(indexOf('(') + 1, lastIndexOf(')')))

    @Test fun opensTheUrlWithItsHeaderAndAnswersThePageThroughItsBridge() {
        val activity = start("https://h5.ddhy.example/vip")
        assertEquals("https://h5.ddhy.example/vip", shadowOf(activity.page()).lastLoadedUrl)
        assertTrue(activity.field<HeaderView>("mHeaderView").isShown)

        val bridge = activity.bridge()
        bridge.getAppInfo()
        val info = activity.sent().also { assertTrue(it.startsWith("javascript:getAppInfoCallback(")) }.json()
        assertEquals("1.5.1", info.getString("version"))
        assertEquals(Build.MODEL, info.getString("deviceModel"))

        bridge.saveStore("""{"key":"profile","nick":"li"}""")
        bridge.getStore("""{"key":"profile"}""")
        // saveStore keeps the whole object under its key, so getStore for profile returns nick li.
        assertEquals("li", activity.sent().also { assertTrue(it.startsWith("javascript:getStoreCallback(")) }.json().getString("nick"))

        bridge.savePasteboard("DDHY-2021")
        // The pasteboard save is answered with a bare 1, not JSON.
        assertEquals("javascript:savePasteboardCallback(1)", activity.sent())
        bridge.getPasteboard("")
        assertEquals("DDHY-2021", activity.sent().json().getString("value"))

        // checkActivities(true) makes starting an activity that nothing resolves throw, and with
        // no Alipay app here the alipays link ends in the install dialog.
        shadowOf(app).checkActivities(true)
        shadowOf(activity.page()).webViewClient.shouldOverrideUrlLoading(activity.page(), "alipays://platformapi/startapp?appId=20000067")
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("未检测到支付宝客户端，请安装后重试。", shadowOf(dialog).message.toString())

        bridge.goBack("""{"closePage":1}""")
        // The page is finished only after the looper runs the closePage request.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test fun onlyTheAppsOwnPagesReachTheBridge() {
        val activity = start("https://h5.ddhy.example/vip")
        val page = activity.page()
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.settings.mixedContentMode)
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://h5.ddhy.example/vip/rules")
        // A link on the same site loads inside the page.
        assertEquals("https://h5.ddhy.example/vip/rules", shadowOf(page).lastLoadedUrl)

        // an outside link opens in the browser, and a page opened outside the app's site gets no bridge
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://news.example.com/today")
        // The outside link leaves the page's URL unchanged.
        assertEquals("https://h5.ddhy.example/vip/rules", shadowOf(page).lastLoadedUrl)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://news.example.com/today", browser.dataString)
        // A second WebActivity opened at the outside address gets no bridge.
        assertNull(shadowOf(start("https://news.example.com/today").page()).getJavascriptInterface("android"))
    }

    @Test fun aConfirmIsAnsweredByTheUsersChoice() {
        val page = start("https://h5.ddhy.example/vip").page()
        // The receiver does nothing, and the outcome is read from the shadow instead.
        val result = JsResult {}
        shadowOf(page).webChromeClient.onJsConfirm(page, "https://h5.ddhy.example/vip", "确定退出吗？", result)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("确定退出吗？", shadowOf(dialog).message.toString())
        // The negative button cancels the confirm.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Shadow.extract<ShadowJsResult>(result).wasCancelled())
    }

    @Test fun anEmptyUrlClosesThePage() {
        // With an empty url the activity finishes during setup.
        assertTrue(start("").isFinishing)
    }

    @Test fun aPlayedVideoEndsInPlayVideoCallback() {
        val url = "https://video.ddhy.example/intro.mp4"
        // MediaInfo registers 8000 ms of media at this URL with no preparation delay, so the
        // player can open it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(8000, 0))
        val activity = start("https://h5.ddhy.example/vip")
        activity.bridge().playVideo("""{"url":"$url"}""")
        val request = shadowOf(activity).nextStartedActivityForResult
        val controller = Robolectric.buildActivity(VideoActivity::class.java, request.intent).setup()
        val video = controller.get()
        // The looper runs so that the player prepares and starts.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(video.findViewById<VideoView>(R.id.video_view).isPlaying)

        video.onBackPressed()
        // The back press sets VideoActivity's result, which is passed back to WebActivity;
        // playVideoCallback is called with no argument.
        shadowOf(activity).receiveResult(request.intent, shadowOf(video).resultCode, shadowOf(video).resultIntent)
        assertEquals("javascript:playVideoCallback()", activity.sent())
        controller.destroy()
        // Destroying the controller must leave the player in END.
        assertEquals(PlayerState.END, video.findViewById<VideoView>(R.id.video_view).mediaPlayer!!.playerState)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aScannedCodeReachesGetQRCodeCallback() {
        val matrix = QRCodeWriter().encode("DDHY-8848", BarcodeFormat.QR_CODE, 200, 200)
        // -0x1000000 is opaque black, 0xFF000000, and -1 is opaque white, written as signed ints;
        // set modules are black.
        val pixels = IntArray(200 * 200) { if (matrix[it % 200, it / 200]) -0x1000000 else -1 }
        val image = File(app.cacheDir, "qr.png")
        image.outputStream().use { Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The property names this picture as the one the scanner should read.
        System.setProperty("stubs.camera.image", image.path)

        val activity = start("https://h5.ddhy.example/vip")
        activity.bridge().getQRCode("1")
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, request.intent.component!!.className)
        val scanner = Robolectric.buildActivity(CaptureActivity::class.java, request.intent).setup().get()
        shadowOf(activity).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        val result = activity.sent().json()
        assertEquals("DDHY-8848", result.getString("code"))
        assertEquals("QR_CODE", result.getString("scanType"))
        // type repeats the argument given to getQRCode.
        assertEquals("1", result.getString("type"))
    }

    @Test fun anUnpaidAlipayOrderEndsInOrderPayWithAppCallbackZero() {
        PayTask.setPaid(false)
        val activity = start("https://h5.ddhy.example/vip")
        activity.bridge().orderPayWithApp("""{"type":1,"payInfo":"app_id=2021001&biz_content=%7B%7D&sign=x"}""")
        // The unpaid payment answers with the quoted string '0', and the wait ends when that exact
        // call is loaded.
        waitUntil { shadowOf(activity.page()).lastLoadedUrl == "javascript:orderPayWithAppCallback('0')" }
    }
}
