package info.myun.ddhy.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import info.myun.ddhy.AppConfig
import info.myun.ddhy.R
import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: runs the app under Robolectric, its host here. It starts the API stand-in
 * server, points the app's config setting at it, launches the manifest's LAUNCHER activity, and prints what
 * each screen shows with a PNG of it in target/. The user's one tap (agreeing to the privacy terms) leads
 * to the main screen; the page's script, which Robolectric's WebView doesn't run, is played by one call.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppHost {

    @Test fun run() {
        val server = ApiServer.start(0)
        // The app reads its config from this URL at start, so it must be set before the launcher
        // activity is built.
        AppConfig.MAIN_APP_INFO_URL = server.configUrl()
        val app = RuntimeEnvironment.getApplication()
        // The launcher is resolved from the manifest's LAUNCHER entry, so the run follows whatever
        // activity the app declares.
        val launcher = app.packageManager.resolveActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val launch = Robolectric.buildActivity(Class.forName(launcher.name) as Class<Activity>,
            Intent(Intent.ACTION_MAIN).setClassName(app, launcher.name)).setup().get() as FragmentActivity
        // The privacy dialog has its own window, so its view is printed and drawn separately over
        // the screen.
        val privacy = launch.supportFragmentManager.findFragmentByTag("privacy") as DialogFragment
        show("1-launch", launch, privacy.dialog?.window?.decorView)

        privacy.requireView().findViewById<View>(R.id.tv_privacy_agree).performClick()
        // MainActivity is built from the intent the launcher actually started, extras included.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        // The update check may take up to 20 seconds before the page is loaded.
        waitUntil(20_000) { main.isAfterCheckUpdate }
        println("main page loaded: " + AppConfig.url_main)
        show("2-main", main, null)
        // Robolectric's WebView runs no script: play the page's one line, `android.removeLaunchImage()`
        main.bridge().removeLaunchImage()
        waitUntil { main.mLaunchImg.visibility == View.GONE }
        show("3-page", main, null)
        server.stop()
    }

    private fun show(name: String, activity: Activity, dialog: View?) {
        println("== screen $name: ${activity.javaClass.simpleName}")
        listOfNotNull(activity.window.decorView, dialog).forEach { printTexts(it) }
        val root = activity.window.decorView
        // The qualifiers give 360x640 dp at xhdpi, twice the pixels per dp, so a full-screen decor
        // is 720x1280 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        if (dialog != null) {
            // Alpha 0x99 is 153 of 255, about 60% black over the screen; the dialog is then drawn
            // centered.
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        // The path is relative to the working directory, and target/ must exist or opening the
        // stream fails.
        val file = File("target/screen-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   picture: ${file.path} (${root.width}x${root.height})")
    }

    private fun printTexts(view: View) {
        // A hidden view is skipped with its whole subtree, so no text under a GONE or INVISIBLE
        // parent is printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("   " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
