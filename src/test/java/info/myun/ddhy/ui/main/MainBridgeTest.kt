/*
 * Checks calls from the page's window.android into MainActivity, through to the javascript
 * callback the page receives. Each test opens MainActivity against a fresh ApiServer, calls a
 * method on bridge(), and reads the result through callback(name). callback(name) waits until the
 * last javascript: URL loaded starts with that name, then strips the call to its argument. Only
 * the last call is visible, so each test reads a callback before triggering the next. jsCalls()
 * runs the looper one task at a time to capture an ordered sequence instead.
 */
package info.myun.ddhy.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.GridView
import android.widget.TextView
import com.umeng.message.PushAgent
import info.myun.ddhy.R
import info.myun.ddhy.chat.ChatFragment
import info.myun.ddhy.ui.view.EmojiPanelView
import info.myun.ddhy.waitUntil
import info.myun.im.call.SingleCallActivity
import info.myun.stubs.ApiServer
import io.rong.imlib.RongIMClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/** The page's calls into `window.android`, each from MainActivity as the app starts it, to the page's callback. */
@RunWith(RobolectricTestRunner::class)
class MainBridgeTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ApiServer
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so each use reads the controller's current activity.
     */
    private val main get() = controller.get()

    @Before fun start() {
        server = ApiServer.start(0)
        // openMainScreen returns only once the activity has finished loading its configured page.
        controller = openMainScreen(server)
    }

    @After fun stop() { server.stop() }

    /** runs the main looper task by task, noting each call into the page */
    private fun jsCalls(): List<String?> = shadowOf(Looper.getMainLooper()).let { looper ->
        buildList { while (!looper.isIdle) { looper.runOneTask(); add(main.lastJs()) } }.distinct()
    }

    /** the chat dialog is up, with the other user's name from the chat API the config points at */
    private fun chatShowsHerName() = waitUntil {
        (main.supportFragmentManager.findFragmentByTag("chat") as? ChatFragment)?.view?.findViewById<TextView>(R.id.name)?.text == "小美"
    }

    @Test fun appAndScreenInfoReachTheirCallbacks() {
        main.bridge().getAppInfo()
        // The version is expected to come from the config that the server hands to MainActivity.
        assertEquals("1.5.1", JSONObject(main.callback("getAppInfoCallback")).getString("version"))
        main.bridge().getSupportData()
        val support = JSONObject(main.callback("getSupportDataCallback"))
        assertEquals(1, support.getInt("result"))
        // The data field holds JSON encoded as a string, so it is parsed a second time.
        assertEquals(true, JSONObject(support.getString("data")).getInt("width") > 0)
    }

    @Test fun theDeviceTokenOfThePushRegistrationAtStartReachesThePage() {
        main.bridge().getDeviceToken()
        val token = JSONObject(main.callback("getDeviceTokenCallback"))
        assertEquals(2, token.getInt("DeviceType"))
        // The token sent to the page must be the same registration id the push agent holds from
        // startup.
        assertEquals(PushAgent.getInstance(app).registrationId, token.getString("DeviceToken"))
    }

    @Test fun storedValuesAndTheClipboardComeBack() {
        main.bridge().saveStore("""{"key":"k","v":7}""")
        main.bridge().getStore("""{"key":"k"}""")
        // getStore looks up the stored object by its key and returns the object whole, so v comes
        // back as 7.
        assertEquals(7, JSONObject(main.callback("getStoreCallback")).getInt("v"))
        main.bridge().savePasteboard("""{"text":"复制"}""")
        main.bridge().getPasteboard("")
        assertEquals("复制", JSONObject(main.callback("getPasteboardCallback")).getString("value"))
    }

    @Test fun aTappedEmojiReachesThePageAsAnImage() {
        main.bridge().showEmoj("""{"type":1}""")
        // The emoji panel's first child is the GridView, and its adapter items are Pairs whose
        // first element is the emoji name.
        val grid = main.findViewById<EmojiPanelView>(R.id.emoji).getChildAt(0) as GridView
        grid.performItemClick(null, 0, 0)
        val data = JSONObject(main.callback("emojActionCallback")).getJSONObject("data")
        assertEquals((grid.adapter.getItem(0) as Pair<*, *>).first, data.getString("name"))
        // The image goes to the page as a PNG data URI, not as a file path.
        assertTrue(data.getString("url").startsWith("data:image/png;base64,"))
    }

    @Test fun screenshotsAreBlockedOnlyWhenThePageTurnsThemOff() {
        // The check is a lambda so it reads the window flags again after each call.
        val secure = { (main.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0 }
        main.bridge().setScreenShotEnable("""{"enable":false}""")
        assertTrue(secure())
        main.bridge().setScreenShotEnable("""{"enable":true}""")
        assertFalse(secure())
    }

    @Test fun theDevicePositionReachesTheLocationCallback() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The simulated fix is stamped with the current time before getLocation asks for it.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2304; longitude = 121.4737; time = System.currentTimeMillis()
        })
        main.bridge().getLocation()
        assertEquals(31.2304, JSONObject(main.callback("getLocationCallback")).getDouble("lat"), 1e-6)
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun aPlaceChosenInThePickerReachesTheMapCallback() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        main.bridge().showChooseMap("""{"lat":"31.2304","lng":"121.4737","radius":500}""")
        waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val request = shadowOf(main).nextStartedActivityForResult
        // The picker is started for a result with request code 3. The test then builds the picker
        // itself from that intent.
        assertEquals(3, request.requestCode)
        val picker = Robolectric.buildActivity(GeocoderMapActivity::class.java, request.intent).setup().get()
        waitUntil { picker.places().isNotEmpty() }
        // Row 1 of the nearby list is "上海博物馆", the name the page's callback should carry.
        picker.send(1)
        // The picker's result is handed back to MainActivity as the system would return it.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("上海博物馆", JSONObject(main.callback("showChooseMapCallback")).getString("name"))
    }

    @Test fun openChatPageShowsTheChatWithTheOtherUsersName() {
        // The chat loads the other user's name from the server, so the chat data has to be seeded
        // first.
        seedChat(server)
        main.bridge().openChatPage("""{"fromId":1,"toId":2,"title":"聊天"}""")
        chatShowsHerName()
    }

    @Test fun startRongYunLinkOpensTheCallScreen() {
        // Call setup needs the microphone, so the permission is granted before the link starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main.bridge().initRongYunData("""{"key":"app-key"}""")
        main.bridge().startRongYunLink("""{"type":1,"localUser":{"userId":"1","nickName":"小明"},"remoteUser":{"userId":"2","nickName":"小红"}}""")
        // The test waits for chatCallCallback before checking that SingleCallActivity was started.
        main.callback("chatCallCallback")
        waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == SingleCallActivity::class.java.name }
    }

    @Test fun initThenConnectSignsTheUserIn() {
        main.bridge().initRongYunData("""{"key":"app-key"}""")
        // The token comes from RongIMClient.issueToken for user "7", and connecting with it should
        // make "7" the current user.
        main.bridge().connectRongYun("""{"token":"${RongIMClient.issueToken("7")}"}""")
        waitUntil { RongIMClient.getInstance().currentUserId == "7" }
    }

    @Test fun theBackKeyAndGoingToBackgroundAndForegroundReachThePage() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // KEYCODE_BACK is 4, which the page receives as keyCode.
        assertEquals("""{"keyCode":4}""", main.callback("onKeyDownCallback"))
        controller.pause()
        // Pausing posts two calls in this order. Because lastJs is read after every task,
        // distinct() folds the repeated reads into one entry.
        assertEquals(listOf("javascript:goBackgroundCallback()", "javascript:appGoBackgroundCallback()"), jsCalls())
        controller.resume()
        assertEquals(listOf("javascript:goForegroundCallback()", "javascript:appGoForegroundCallback()"), jsCalls())
    }

    @Test fun newIntentLoadsItsUrlOrOpensTheChat() {
        val url = server.baseUrl() + "/h5/other"
        // An intent with a url extra makes the web view load that url.
        controller.newIntent(Intent().putExtra("url", url))
        waitUntil { main.webView().url == url }
        seedChat(server)
        // An intent with the CHAT action and both ids opens the chat dialog instead of loading a
        // page.
        controller.newIntent(Intent().putExtra("action", MainAction.CHAT).putExtra("fromId", 1L).putExtra("toId", 2L).putExtra("title", "聊天"))
        chatShowsHerName()
    }
}
