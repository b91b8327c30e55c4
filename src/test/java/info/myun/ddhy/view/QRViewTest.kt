/*
 * Checks QRView, which puts a poster fetched over HTTP together with a QR code of the given text.
 * Once drawn, the view reports its real size to OnCompleteListener, and a poster it cannot fetch
 * goes to onFaile instead. The first test decodes the drawn code with ZXing, and the second uses a
 * bare socket that never answers to show that the constructor does not wait for the poster.
 */
package info.myun.ddhy.view

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QRViewTest {

    @Test fun drawsAQrCodeThatDecodesToTheText() {
        val server = ApiServer.start(0)
        val poster = ByteArrayOutputStream().also {
            // A blank 75 by 128 poster is served from the files path.
            Bitmap.createBitmap(75, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        server.putFile("poster.png", poster.toByteArray())
        val text = "https://h5.ddhy.example/invite?code=8848"
        val view = QRView(RuntimeEnvironment.getApplication(), server.baseUrl() + "/files/poster.png", text)
        var size: Pair<Int, Int>? = null
        view.setOnCompleteListener(object : QRView.OnCompleteListener {
            override fun onComplete(view: QRView, realWidth: Int, realHeight: Int) { size = realWidth to realHeight }
            override fun onFaile(message: String) {}
        })
        waitUntil { size != null }
        // The server is stopped only after completion, because the poster is fetched while the
        // test waits.
        server.stop()
        assertEquals(722 to 1282, size)
        // The view's first child holds the poster image at index 0 and the code at index 1.
        val layout = view.getChildAt(0) as ViewGroup
        assertNotNull((layout.getChildAt(0) as ImageView).drawable)
        val qr = ((layout.getChildAt(1) as ImageView).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // transparent pixels are the white modules of the code
        val opaque = pixels.map { if (it ushr 24 == 0) -1 else it }.toIntArray()
        val source = RGBLuminanceSource(qr.width, qr.height, opaque)
        assertEquals(text, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }

    @Test fun isBuiltWithoutWaitingForItsPosterAndReportsAPosterItCannotGet() {
        ServerSocket(0).use { slow ->
            // a server that takes a second over each request and then closes without an answer
            val answered = AtomicBoolean(false)
            // Each accepted connection is held for one second and closed without a reply, and the
            // loop ends when accept throws after the socket closes, which runCatching absorbs.
            thread { runCatching { while (true) slow.accept().use { Thread.sleep(1000); answered.set(true) } } }
            val view = QRView(RuntimeEnvironment.getApplication(), "http://127.0.0.1:${slow.localPort}/poster.png", "8848")
            // Checked right after construction: a fetch that blocked the constructor would have
            // taken the full second and set answered.
            assertFalse(answered.get())
            var completed = false
            var failure: String? = null
            view.setOnCompleteListener(object : QRView.OnCompleteListener {
                override fun onComplete(view: QRView, realWidth: Int, realHeight: Int) { completed = true }
                override fun onFaile(message: String) { failure = message }
            })
            // The closed connection must end in onFaile and never in onComplete.
            waitUntil { failure != null }
            assertFalse(completed)
        }
    }
}
