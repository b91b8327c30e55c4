package info.myun.upgrade

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import info.myun.ddhy.AppConfig
import info.myun.ddhy.Net.OKHttpUtil
import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpgradeManagerTest {

    private lateinit var server: ApiServer
    private var none = 0
    private var cancel = 0

    /** reads the version check the way the main screen does: newer than the app's versionCode 27 */
    private val strategy = object : UpgradeStrategy {
        override fun loadNewestVersionInfo(): VersionInfo {
            val request = Request.Builder().url(AppConfig.api_url + "/basic/checkAppVersionNew").get().build()
            val data = JSONObject(OKHttpUtil.getInstance().okHttpClient.newCall(request).execute().body!!.string())
                .getJSONObject("Data")
            val code = data.getInt("versionCode")
            return VersionInfo(code > 27, code, data.getString("versionName"), "info.myun.ddhy",
                data.getString("downloadUrl"), data.getString("message"), data.getBoolean("isForce"), "")
        }
    }

    @Before fun start() {
        server = ApiServer.start(0)
        AppConfig.api_url = server.baseUrl()
        UpgradeManager.setupStrategy(strategy)
        UpgradeManager.setCallback(object : VersionCheckCallback {
            override fun onUpgradeNone() { none++ }
            override fun onUpgradeCancel() { cancel++ }
        })
    }

    @After fun stop() { server.stop() }

    @Test fun aNewerVersionIsShownDownloadedAndHandedToTheInstaller() {
        val apk = ByteArray(5000) { it.toByte() }
        server.publishRelease(28, "1.6.0", "修复了一些问题", false, apk)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UpgradeManager.checkNewestVersion(activity)
        waitUntil { activity.supportFragmentManager.findFragmentByTag("upgrade")?.view != null }
        val view = activity.supportFragmentManager.findFragmentByTag("upgrade")!!.requireView()
        assertEquals("发现新版本1.6.0", view.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("修复了一些问题", view.findViewById<TextView>(R.id.tv_upgrade_feature).text.toString())

        view.findViewById<View>(R.id.tv_upgrade_confirm).performClick()
        var install: Intent? = null
        waitUntil { install = shadowOf(activity).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("info.myun.ddhy.upgradeFileProvider", install!!.data!!.authority)
        assertEquals("安装", view.findViewById<TextView>(R.id.tv_upgrade_confirm).text.toString())
        assertArrayEquals(apk, activity.getFileStreamPath("upgrade.apk").readBytes())
        assertEquals(0, none)
    }

    @Test fun theSameVersionEndsInUpgradeNone() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UpgradeManager.checkNewestVersion(activity)
        waitUntil { none == 1 }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("upgrade"))
    }
}
