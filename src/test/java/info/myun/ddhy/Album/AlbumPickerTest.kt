package info.myun.ddhy.Album

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumPickerTest {

    @Test fun thePickedImageReachesThePageAsBase64() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val webView = WebView(activity).also { activity.setContentView(it) }
        AlbumPicker.getInstance().startSingleSelectImage(activity, webView, PictureSelectMode.ALBUM)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PictureConfig.CHOOSE_REQUEST, request.requestCode)

        val image = File(activity.cacheDir, "picked.png")
        image.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picked = Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(LocalMedia().apply { path = image.path }))
        AlbumPicker.getInstance().onActivityResult(request.requestCode, Activity.RESULT_OK, picked, webView)
        shadowOf(Looper.getMainLooper()).idle()

        val sent = shadowOf(webView.view as android.webkit.WebView).lastLoadedUrl
        assertTrue(sent.startsWith("javascript:pickImageSingleCallback("))
        val jpeg = Base64.decode(JSONObject(sent.substring(sent.indexOf('(') + 1, sent.lastIndexOf(')'))).getString("image"), Base64.DEFAULT)
        assertEquals(60, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).width)
    }
}
