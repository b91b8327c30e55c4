/*
 * Runs the app's start: agreeing to LaunchActivity's privacy dialog, MainActivity fetching its
 * configuration from ApiServer and loading the page it names, the retry when no configuration
 * comes back, and how MainActivity's page handles outside links and confirm dialogs. Before each
 * test, start points AppConfig.MAIN_APP_INFO_URL at the server and clears AppConfig.url_main, so
 * the page address has to come from the configuration answer.
 */
package info.myun.ddhy.ui.main

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebSettings
import com.tencent.smtt.sdk.WebView
import info.myun.ddhy.AppConfig
import info.myun.ddhy.R
import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The app's start, as LaunchActivity and MainActivity run it against the API stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    private lateinit var server: ApiServer

    @Before fun start() {
        server = ApiServer.start(0)
        // These AppConfig values are global, so each test resets them, and the no-config test
        // changes MAIN_APP_INFO_URL again itself.
        AppConfig.MAIN_APP_INFO_URL = server.configUrl()
        AppConfig.url_main = ""
    }

    @After fun stop() { server.stop() }

    @Test fun agreeingOpensTheMainScreenWhichLoadsTheConfiguredPage() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val privacy = launch.supportFragmentManager.findFragmentByTag("privacy")!!
        // Clicking agree in the privacy fragment must start MainActivity and finish
        // LaunchActivity.
        privacy.requireView().findViewById<View>(R.id.tv_privacy_agree).performClick()
        val next = shadowOf(launch).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(launch.isFinishing)

        // MainActivity is built from the intent LaunchActivity started.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val webView = main.findViewById<WebView>(R.id.main_webview)
        waitUntil { webView.url?.startsWith("http") == true }
        // The loaded address must be the server's /h5 page, since url_main was cleared.
        assertEquals(server.baseUrl() + "/h5", webView.url)
        // The launch image stays visible until the page asks for it to be removed.
        assertEquals(View.VISIBLE, main.mLaunchImg.visibility)

        // the page, once loaded, asks for the launch image to go
        main.bridge().removeLaunchImage()
        waitUntil { main.mLaunchImg.visibility == View.GONE }
    }

    @Test fun withoutAConfigAnswerTheWatchdogToastsAndAsksAgain() {
        AppConfig.MAIN_APP_INFO_URL = server.baseUrl() + "/no-config"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = main.findViewById<WebView>(R.id.main_webview)
        // the watchdog starts when the failed config answer comes back from its thread: the time passes after that
        waitUntil {
            // Every poll idles the looper for the full MAX_LOAD_FIRST_URL_OUT_TIME in
            // milliseconds, so the timeout is covered whenever the watchdog was started.
            ShadowLooper.idleMainLooper(AppConfig.MAX_LOAD_FIRST_URL_OUT_TIME, TimeUnit.MILLISECONDS)
            ShadowToast.getTextOfLatestToast() == "网络加载超时，正在重新加载!"
        }

        AppConfig.MAIN_APP_INFO_URL = server.configUrl()
        // With the URL pointing at a working configuration again, ten simulated seconds let the
        // retry fire and load the page.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        waitUntil { webView.url?.startsWith("http") == true }
        assertEquals(server.baseUrl() + "/h5", webView.url)
    }

    @Test fun outsideLinksAndPhoneNumbersOpenOutsideThePage() {
        val main = openMainScreen(server).get()
        val page = main.webView().view as android.webkit.WebView
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.settings.mixedContentMode)
        // A link to another site and a tel: number must each leave the page as an ACTION_VIEW
        // intent that carries the link unchanged.
        for (link in listOf("https://news.example.com/today", "tel:10086")) {
            shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link)
            val started = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(link, started.dataString)
        }
    }

    @Test fun aConfirmOnThePageIsAnsweredByTheUsersChoice() {
        val main = openMainScreen(server).get()
        val page = main.webView().view as android.webkit.WebView
        var confirmed = false
        // The receiver is called with the JsResult once it is answered, and its result is true
        // only for a confirm.
        shadowOf(page).webChromeClient.onJsConfirm(page, server.baseUrl() + "/h5", "确定删除这条消息吗？", JsResult { confirmed = it.result })
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("确定删除这条消息吗？", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The looper has to run before the button's answer reaches the receiver.
        ShadowLooper.idleMainLooper()
        assertTrue(confirmed)
    }
}
