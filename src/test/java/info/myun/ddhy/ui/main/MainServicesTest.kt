/*
 * Drives the native services that MainActivity offers its page: each test calls one through
 * main.bridge() and reads the page's answer back through main.callback. Before each test, start
 * launches ApiServer on a free port and opens the main screen against it, and stop shuts the
 * server down afterwards. Services that start another screen are finished by building that screen
 * with Robolectric and passing its result back to MainActivity through answer, because Robolectric
 * does not deliver activity results by itself. Native graphics and HostFaceDetector let face
 * detection and QR decoding run on real pixels.
 */
package info.myun.ddhy.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.fragment.app.DialogFragment
import com.alipay.sdk.app.PayTask
import com.google.zxing.BarcodeFormat
import com.google.zxing.activity.CaptureActivity
import com.google.zxing.qrcode.QRCodeWriter
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import info.myun.ddhy.waitUntil
import info.myun.module.badge.BadgeManager
import info.myun.stubs.ApiServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The page's native services, each called through `window.android` of MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [HostFaceDetector::class])
class MainServicesTest {

    /**
     * The Robolectric application, used for the cache directory, permission grants and package
     * manager lookups.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer
    private lateinit var main: MainActivity

    @Before fun start() {
        // Port 0 lets the system choose a free port, so every address in the tests is built from
        // baseUrl() rather than a fixed number.
        server = ApiServer.start(0)
        main = openMainScreen(server).get()
    }

    /**
     * Stopping after each test frees the port before the next test's start.
     */
    @After fun stop() { server.stop() }

    /**
     * Writes the bitmap as a lossless PNG into the cache directory and returns the file, so picker
     * and camera steps can be given a real path; PNG ignores the quality of 100.
     */
    private fun png(name: String, bitmap: Bitmap) = File(app.cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /** what [request] started answers, handed back to MainActivity */
    private fun answer(request: Intent, started: Activity) = shadowOf(main).receiveResult(request, shadowOf(started).resultCode, shadowOf(started).resultIntent)

    /**
     * The chat dialog is opened and dismissed first, so the bridge's recording runs after the chat
     * has set itself up, and only the WAV header of the result is checked.
     */
    @Test fun recordsVoiceUntilStoppedAfterTheChatMadeItsOwnRecorder() {
        seedChat(server)
        main.bridge().openChatPage("""{"fromId":1,"toId":2,"title":"聊天"}""")
        // The fragment's view exists only once the dialog is shown, so the test waits for it
        // before dismissing.
        waitUntil { main.supportFragmentManager.findFragmentByTag("chat")?.view != null }
        (main.supportFragmentManager.findFragmentByTag("chat") as DialogFragment).dismiss()
        // The grant comes before startRecord, whose immediate answer through startRecordCallback
        // must carry success true.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main.bridge().startRecord("""{"time":30}""")
        assertEquals(true, JSONObject(main.callback("startRecordCallback")).getBoolean("success"))
        // One second of main-looper time passes between start and stop, well inside the 30 given
        // as time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        main.bridge().stopRecord()
        // stopRecordCallback carries the recording as Base64, and a WAV file begins with the four
        // ASCII bytes RIFF.
        val wav = Base64.decode(JSONObject(main.callback("stopRecordCallback")).getString("record"), Base64.DEFAULT)
        assertEquals("RIFF", String(wav, 0, 4))
    }

    @Test fun takesAPhotoPicksAFaceAndScansACode() {
        // Type "1" is expected to open the picture picker under PictureConfig.CHOOSE_REQUEST.
        main.bridge().pickImageSingle("""{"type":"1"}""")
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode)
        // the camera screen and the provider its photo goes through are declared
        assertNotNull(app.packageManager.resolveActivity(pick.intent, 0))
        assertNotNull(app.packageManager.resolveContentProvider(app.packageName + ".luckProvider", 0))
        // A blank 60 by 40 bitmap is enough, because only a non-empty image string is checked.
        val photo = png("photo.png", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888))
        // The picker's answer is built by hand as RESULT_OK with one LocalMedia whose path is the
        // PNG, in the list PictureConfig.EXTRA_RESULT_SELECTION carries.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(LocalMedia().apply { path = photo.path })))
        assertTrue(JSONObject(main.callback("pickImageSingleCallback")).getString("image").isNotEmpty())

        // A white 320 by 320 picture with a disc of radius 90 in another colour at its centre;
        // HostFaceDetector reports a face for any picture that is not one flat colour.
        val face = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE); Canvas(this).drawCircle(160f, 160f, 90f, Paint().apply { color = Color.rgb(224, 172, 105) })
        }
        // The property names this picture as the one the following capture should see.
        System.setProperty("stubs.camera.image", png("camera.png", face).path)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        main.bridge().pickFaceImage()
        // The looper has to run before the request to start RealFaceActivity is recorded.
        ShadowLooper.idleMainLooper()
        val capture = shadowOf(main).nextStartedActivityForResult
        assertEquals(RealFaceActivity::class.java.name, capture.intent.component!!.className)
        // RealFaceActivity is built from a copy of the request intent, while capture.intent itself
        // is what answer passes back with the result.
        val realFace = Robolectric.buildActivity(RealFaceActivity::class.java, Intent(capture.intent)).setup().get()
        // Each poll moves the system clock forward 250 ms so the activity's timed steps can run;
        // the wait ends when the activity finishes itself, with 30_000 given to waitUntil as its
        // limit.
        waitUntil(30_000) { ShadowSystemClock.advanceBy(Duration.ofMillis(250)); realFace.isFinishing }
        answer(capture.intent, realFace)
        val jpeg = Base64.decode(JSONObject(main.callback("pickFaceImageCallback")).getString("image"), Base64.DEFAULT)
        // A width of 400 against the 320 captured shows that the picture was rescaled on its way
        // to the page.
        assertEquals(400, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).width)

        val matrix = QRCodeWriter().encode("DDHY-8848", BarcodeFormat.QR_CODE, 200, 200)
        // Pixel index it maps to column it % 200 and row it / 200, because BitMatrix is indexed
        // [x, y]; for example index 201 is column 1 of row 1. Set modules become black and the
        // rest white.
        val qr = Bitmap.createBitmap(IntArray(200 * 200) { if (matrix[it % 200, it / 200]) Color.BLACK else Color.WHITE }, 200, 200, Bitmap.Config.ARGB_8888)
        System.setProperty("stubs.camera.image", png("qr.png", qr).path)
        main.bridge().getQRCode("1")
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        // CaptureActivity is set up with the request intent, and its result, which must hold the
        // text encoded in qr.png, is passed back.
        answer(scan.intent, Robolectric.buildActivity(CaptureActivity::class.java, scan.intent).setup().get())
        assertEquals("DDHY-8848", JSONObject(main.callback("getQRCodeCallback")).getString("code"))
    }

    @Test fun payShareAndWeChatLoginAnswerThePageWithoutTheirServices() {
        // With the Alipay task set to unpaid, the payment is expected to end with the answer 0.
        PayTask.setPaid(false)
        main.bridge().orderPayWithApp("""{"type":1,"payInfo":"app_id=2021001&biz_content=%7B%7D&sign=x"}""")
        assertEquals("0", main.callback("orderPayWithAppCallback"))
        main.bridge().shareWithApp("""{"shareType":1,"shareMedia":0,"link":"https://h5.ddhy.example/i","imgUrl":"https://h5.ddhy.example/a.png","groupTitle":"ddhy"}""")
        // The share answer is compared with its quotes, exactly as main.callback returns it.
        assertEquals("'0'", main.callback("shareWithAppCallback"))
        main.bridge().wxLogin()
        // Without WeChat, the page gets an empty JSON object.
        assertEquals("{}", main.callback("wxLoginCallback"))
    }

    @Test fun downloadsAFileWithProgress() {
        // Byte i holds the low eight bits of i across 64 KiB, so a save that is cut short or put
        // in the wrong order fails the byte comparison.
        server.putFile("clip.mp4", ByteArray(64 * 1024) { it.toByte() })
        main.bridge().startDownLoad("""{"url":"${server.baseUrl()}/files/clip.mp4"}""")
        // The wait ends only once the last script carries saved 1, so the checks below read the
        // final callback.
        waitUntil { main.lastJs()!!.contains("\"saved\":1") }
        // precent is the key the page receives, and 100 marks a finished download.
        assertEquals(100, JSONObject(main.callback("startDownLoadCallback")).getInt("precent"))
        // one gallery entry, and the file handed to the callback holds the download
        assertEquals(1, shadowOf(main.contentResolver).insertStatements.count { it.uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI })
        // single() also checks that the downloads directory holds only this file.
        val saved = main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.listFiles()!!.single()
        assertArrayEquals(ByteArray(64 * 1024) { it.toByte() }, saved.readBytes())
    }

    @Test fun aDownloadTheServerAnswersWithNotFoundIsReportedAsFailed() {
        main.bridge().startDownLoad("""{"url":"${server.baseUrl()}/files/missing.mp4"}""")
        // The wait ends on either the failure mark precent -1 or a save mark, so a wrong success
        // stops the wait and fails the check below instead of timing out.
        waitUntil { main.lastJs()!!.contains("\"precent\":-1") || main.lastJs()!!.contains("\"saved\":1") }
        assertEquals(0, JSONObject(main.callback("startDownLoadCallback")).getInt("saved"))
    }

    @Test fun downloadsTheNewReleaseTheVersionCheckFindsAndStartsItsInstall() {
        val apk = ByteArray(5000) { it.toByte() }
        // The server publishes a release carrying these values and the APK bytes, for the version
        // check to find.
        server.publishRelease(28, "1.6.0", "修复了一些问题", false, apk)
        // The empty argument starts the update download.
        main.bridge().doDownLoadUpdateFile("")
        // the page is told nothing: it asks to install until the download is there
        waitUntil { main.bridge().doUpdateInstallFile(""); shadowOf(main).peekNextStartedActivity() != null }
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The APK is offered through the upgradeFileProvider authority as a content URI rather
        // than a file path.
        assertEquals(app.packageName + ".upgradeFileProvider", install.data!!.authority)
        // The download is kept in the app's private files as upgrade.apk and must match the
        // published bytes exactly.
        assertArrayEquals(apk, main.getFileStreamPath("upgrade.apk").readBytes())
    }

    @Test fun timesTheStayAndReportsToTheBackUrl() {
        // backUrl names the page function that later receives the report, and mustTime is 3.
        main.bridge().startAppTiming("""{"appId":"shop","appSysNo":7,"mustTime":3,"cycleSysNoMust":"11","cycleSysNoSuggest":"12","backUrl":"reportTiming"}""")
        // The immediate answer to starting the timer must have result 2.
        assertEquals(2, JSONObject(main.callback("startAppTimingCallBack")).getInt("result"))
        // Three simulated seconds, equal to mustTime, pass on the main looper.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val report = JSONObject(main.callback("reportTiming"))
        // After mustTime is reached, the report carries 3 seconds and cycleSysNoMust 11 rather
        // than cycleSysNoSuggest 12.
        assertEquals(3, report.getInt("Duration"))
        assertEquals(11, report.getInt("CycleSysNo"))
    }

    @Test fun setsTheBadgeOpensAThirdPageAndReloads() {
        main.bridge().setAppBadge("""{"count":5}""")
        assertEquals(5, BadgeManager.getBadgerCount(main))

        main.bridge().openThirdPage("""{"url":"https://h5.ddhy.example/vip","showNav":1}""")
        // WebActivity is started only once the main looper runs.
        ShadowLooper.idleMainLooper()
        val third = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, third.component!!.className)
        assertEquals("https://h5.ddhy.example/vip", third.getStringExtra("url"))

        // webView() wraps the page, and its view is the platform WebView, whose shadow counts
        // reloads.
        val page = shadowOf(main.webView().view as android.webkit.WebView)
        // The count is read before the call so that only the reload caused by webviewReload is
        // measured.
        val reloads = page.reloadInvocations
        main.bridge().webviewReload("")
        ShadowLooper.idleMainLooper()
        assertEquals(reloads + 1, page.reloadInvocations)
    }
}
