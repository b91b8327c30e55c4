package info.myun.ddhy.ui.main

import android.content.ComponentName
import android.content.Intent
import com.tencent.smtt.sdk.WebView
import info.myun.ddhy.AppConfig
import info.myun.ddhy.R
import info.myun.ddhy.Web.WebJsInterface
import info.myun.ddhy.chat.service.VoicePlayerService
import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** MainActivity as LaunchActivity starts it, once it has loaded the page the stand-in server configures
 *  (or, with [until], once that holds). */
fun openMainScreen(server: ApiServer, intent: Intent? = null,
                   // set in the same step that loads the page (the url itself is overwritten by later javascript: calls)
                   until: (MainActivity) -> Boolean = { it.isAfterCheckUpdate }): ActivityController<MainActivity> {
    // Set before the activity is built, because building it is what loads the page from this
    // config url.
    AppConfig.MAIN_APP_INFO_URL = server.configUrl()
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    // Waits on the condition rather than on setup(), since the page loads only once the config
    // answer comes back from its own thread.
    waitUntil { until(controller.get()) }
    return controller
}

fun MainActivity.webView(): WebView = findViewById(R.id.main_webview)

/** the page's `window.android` */
fun MainActivity.bridge() = shadowOf(webView().view as android.webkit.WebView).getJavascriptInterface("android") as WebJsInterface

/** the last `javascript:` call native code made into the page */
fun MainActivity.lastJs(): String? = shadowOf(webView().view as android.webkit.WebView).lastLoadedUrl

/** the argument of the page's callback [name], once native code has called it */
fun MainActivity.callback(name: String): String {
    // Polls because native code answers the page asynchronously. Any later call into the page
    // replaces lastJs, so only the most recent call is seen.
    waitUntil { lastJs()?.startsWith("javascript:$name(") == true }
    // For example, "javascript:cb({\"a\":1})" gives {"a":1}. Quotes around a string argument stay,
    // so a quoted zero comes back as '0'.
    return lastJs()!!.removePrefix("javascript:$name(").removeSuffix(")")
}

/** chat of customer 1 with customer 2 (小美) on the stand-in, with the chat's voice player bound as Android binds it */
fun seedChat(server: ApiServer) {
    server.chat.signIn(1)
    server.chat.addCustomer(1, "我", null, 1, "")
    server.chat.addCustomer(2, "小美", null, 1, "")
    val service = Robolectric.setupService(VoicePlayerService::class.java)
    val app = RuntimeEnvironment.getApplication()
    // Without this, Robolectric binds nothing. It makes bindService for VoicePlayerService hand
    // over the binder of the service set up above.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VoicePlayerService::class.java), service.onBind(null))
}
