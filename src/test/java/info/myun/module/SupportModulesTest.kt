/*
 * Checks two support modules. The first binds an EditText to a MutableLiveData with reactiveText
 * and expects one value per edit. The second uploads a file through OssManager, using ApiServer as
 * the storage endpoint, then reads the bytes back from that endpoint. Once the server is stopped,
 * the sync upload returns null and the async one reports failure.
 */
package info.myun.module

import android.app.Application
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import info.myun.reactive.reactiveText
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import info.myun.module.oss.aliyun.OssManager
import info.myun.stubs.ApiServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SupportModulesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test fun reactiveTextTellsItsDataOfEveryEdit() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val data = MutableLiveData<CharSequence>("")
        val seen = mutableListOf<String>()
        // Observing before binding is why the initial "" is the first value seen.
        data.observe(activity) { seen += it.toString() }
        val text = EditText(activity).apply { reactiveText(activity, data) }
        text.append("a")
        text.append("b")
        // One value per edit, in order, after the initial value.
        assertEquals(listOf("", "a", "ab"), seen)
    }

    @Test fun ossUploadPutsTheFileOnTheServerAndReturnsItsUrl() {
        val server = ApiServer.start(0)
        try {
            // A repeating 0–250 byte pattern, so a truncated or shuffled upload fails the byte
            // comparison.
            val bytes = ByteArray(3000) { (it % 251).toByte() }
            val file = File(app.cacheDir, "photo.jpg").apply { writeBytes(bytes) }
            // The upload goes to the server's address, while the returned URL is built on the
            // "oss.ddhy.example" domain.
            val oss = OssManager(app, "ak", "sk", server.baseUrl(), "oss.ddhy.example")
            val url = oss.upload("album", "user/1", file.absolutePath)!!
            // The URL has the bucket as a subdomain, then the object folder, then a 36-character
            // hex-and-dash name ending in .jpg.
            assertTrue(url, url.matches(Regex("https://album\\.oss\\.ddhy\\.example/user/1/[0-9a-f-]{36}\\.jpg")))
            val key = url.substringAfter("oss.ddhy.example/")
            // The key from the returned URL is read back from the server under the bucket's path,
            // so the URL really names the stored object.
            assertArrayEquals(bytes, URL(server.baseUrl() + "/album/" + key).readBytes())

            server.stop()
            // With the server down, the sync upload gives null rather than a URL.
            assertNull(oss.upload("album", "user/1", file.absolutePath))
            // the async upload tells its caller that the address it returned holds nothing
            val failed = CountDownLatch(1)
            oss.asyncUpload("album", "user/1", "photo.jpg", bytes, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {}
                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) = failed.countDown()
            })
            // The failure callback runs asynchronously; the test waits up to 30 s for it.
            assertTrue(failed.await(30, TimeUnit.SECONDS))
        } finally {
            // Runs on every path, including when the server was already stopped above.
            server.stop()
        }
    }
}
