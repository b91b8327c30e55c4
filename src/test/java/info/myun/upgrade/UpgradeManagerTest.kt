/*
 * Tests the upgrade dialog that MainActivity shows when the server has a newer release. Each test
 * starts its own server and clears FileProvider's static cache. Confirming downloads the APK into
 * the app's files, starts the installer with a FileProvider URI and relabels the button. Closing
 * the dialog mid-download lets the download finish but starts no install. An answer that arrives
 * after the activity saved its state waits on the lifecycle and shows once the activity is back.
 */
package info.myun.upgrade

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleRegistry
import info.myun.ddhy.AppConfig
import info.myun.ddhy.ui.main.MainActivity
import info.myun.ddhy.ui.main.openMainScreen
import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's version check at start, against the releases published on the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class UpgradeManagerTest {

    private lateinit var server: ApiServer

    @Before fun start() {
        // A new server on a free port for each test, so releases published in one test do not leak
        // into another.
        server = ApiServer.start(0)
        // FileProvider keeps each authority's folders in a static map, and every test has its own data folder
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @After fun stop() { server.stop() }

    @Test fun aNewerVersionIsShownDownloadedAndHandedToTheInstaller() {
        val apk = ByteArray(5000) { it.toByte() }
        server.publishRelease(28, "1.6.0", "修复了一些问题", false, apk)
        // openMainScreen returns once the upgrade dialog's view exists.
        val main = openMainScreen(server) { it.supportFragmentManager.findFragmentByTag("upgrade")?.view != null }.get()
        val view = main.supportFragmentManager.findFragmentByTag("upgrade")!!.requireView()
        assertEquals("发现新版本1.6.0", view.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("修复了一些问题", view.findViewById<TextView>(R.id.tv_upgrade_feature).text.toString())

        view.findViewById<View>(R.id.tv_upgrade_confirm).performClick()
        var install: Intent? = null
        // The download runs off the main thread, so the test polls for the installer intent.
        waitUntil { install = shadowOf(main).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The APK is shared through the upgrade FileProvider's authority rather than as a file
        // path.
        assertEquals("info.myun.ddhy.upgradeFileProvider", install!!.data!!.authority)
        assertEquals("安装", view.findViewById<TextView>(R.id.tv_upgrade_confirm).text.toString())
        // The download is saved as upgrade.apk in the app's files folder, byte for byte.
        assertArrayEquals(apk, main.getFileStreamPath("upgrade.apk").readBytes())
    }

    @Test fun closingTheDialogWhileItDownloadsStartsNoInstall() {
        server.publishRelease(28, "1.6.0", "修复了一些问题", false, ByteArray(5000) { it.toByte() })
        val main = openMainScreen(server) { it.supportFragmentManager.findFragmentByTag("upgrade")?.view != null }.get()
        val dialog = main.supportFragmentManager.findFragmentByTag("upgrade") as UpgradeDialogFragment
        val confirm = dialog.requireView().findViewById<TextView>(R.id.tv_upgrade_confirm)
        confirm.performClick()
        // Dismissed right after confirming, while the download is still running.
        dialog.dismiss()
        main.supportFragmentManager.executePendingTransactions()
        // The download still completes and relabels the button on the closed dialog.
        waitUntil { confirm.text.toString() == "安装" }
        // No installer is started for a dismissed dialog.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test fun anAnswerThatComesWhileTheAppIsInTheBackgroundIsShownWhenTheUserComesBack() {
        server.publishRelease(28, "1.6.0", "修复了一些问题", false, ByteArray(10))
        // The main screen's config request goes to this server.
        AppConfig.MAIN_APP_INFO_URL = server.configUrl()
        // not visible(), which runs the main looper: nothing the servers answer is handled before Home is pressed
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        // After saveInstanceState a fragment commit would not be allowed, so the dialog has to
        // wait.
        controller.pause().stop().saveInstanceState(Bundle())
        val main = controller.get()
        // Observer count before the answer; one more observer means the answer is waiting on the
        // lifecycle.
        val observers = (main.lifecycle as LifecycleRegistry).observerCount
        // the answer has come and waits for the activity (an IllegalStateException here without the mend)
        waitUntil { (main.lifecycle as LifecycleRegistry).observerCount > observers }
        assertNull(main.supportFragmentManager.findFragmentByTag("upgrade"))

        controller.restart().resume().visible()
        waitUntil { main.supportFragmentManager.findFragmentByTag("upgrade")?.view != null }
        // Back in front, the dialog is both added and showing.
        assertTrue((main.supportFragmentManager.findFragmentByTag("upgrade") as UpgradeDialogFragment).dialog!!.isShowing)
    }
}
