package info.myun.ddhy.ui.main

import android.content.Intent
import com.tencent.smtt.sdk.WebView
import info.myun.ddhy.AppConfig
import info.myun.ddhy.R
import info.myun.ddhy.Web.WebJsInterface
import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** MainActivity as LaunchActivity starts it, once it has loaded the page the stand-in server configures. */
fun openMainScreen(server: ApiServer, intent: Intent? = null): ActivityController<MainActivity> {
    AppConfig.MAIN_APP_INFO_URL = server.configUrl()
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    // set in the same step that loads the page (the url itself is overwritten by later javascript: calls)
    waitUntil { controller.get().isAfterCheckUpdate }
    return controller
}

fun MainActivity.webView(): WebView = findViewById(R.id.main_webview)

/** the page's `window.android` */
fun MainActivity.bridge() = shadowOf(webView().view as android.webkit.WebView).getJavascriptInterface("android") as WebJsInterface

/** the last `javascript:` call native code made into the page */
fun MainActivity.lastJs(): String? = shadowOf(webView().view as android.webkit.WebView).lastLoadedUrl
