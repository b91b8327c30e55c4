/*
 * Downloads a file over HTTP with OkHttp into app-private storage as upgrade.apk and reports the
 * outcome to a listener. download enqueues an asynchronous call, and DownloadCallback then runs on
 * an OkHttp worker thread, copying the body to disk. Every progress, success and failure report is
 * posted through a main-looper Handler, so listener methods run on the main thread.
 */
package info.myun.upgrade

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class UpgradeFileDownloader {

    companion object {
        private const val STATUS_ONE = 1
        private const val STATUS_TWO = 2
        private const val STATUS_THREE = 3
    }

    private class DownloadCallback(
        private val context: Context,
        private val listener: UpgradeFileDownloadListener
    ) : Callback {

        private val handler: Handler = Handler(Looper.getMainLooper())

        override fun onFailure(call: Call, e: IOException) {
            handler.post {
                listener.onFailure("网络异常")
            }
        }

        override fun onResponse(call: Call, response: Response) {
            val body = response.body
            // A non-success status or missing body counts as a service error; the response is
            // closed here because no body read follows.
            if (!response.isSuccessful || body == null) {
                response.close()
                handler.post {
                    listener.onFailure("服务响应异常")
                }
                return
            }
            var fileStream: FileOutputStream? = null
            try {
                var hasRead: Long = 0
                // contentLength is -1 when the server sends no length, so max can be -1 while
                // hasRead still grows.
                val max = body.contentLength()
                // MODE_PRIVATE truncates any earlier upgrade.apk, so each download overwrites the
                // previous file.
                fileStream = context.openFileOutput("upgrade.apk", Context.MODE_PRIVATE)
                val stream = body.byteStream()
                val buffer = ByteArray(1024)
                var length: Int
                // read returns -1 at end of stream and otherwise fills at most 1024 bytes per
                // call.
                while (-1 != stream.read(buffer).also { length = it }) {
                    //读取进度
                    hasRead += length.toLong()
                    //写入到本地
                    fileStream.write(buffer, 0, length)
                    //更新进度
                    handler.post {
                        listener.onProgress(hasRead, max)
                    }
                }
                fileStream.flush()
                fileStream.close()
                handler.post {
                    // Builds the Uri for the same file through a FileProvider whose authority is
                    // the package name plus .upgradeFileProvider; getUriForFile throws if no such
                    // provider is configured.
                    val fileUri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.upgradeFileProvider",
                        context.getFileStreamPath("upgrade.apk")
                    )
                    listener.onSuccess(fileUri)
                }
            } catch (e: Exception) {
                // Any exception while reading or writing is reported to the listener as a network
                // error.
                e.printStackTrace()
                handler.post {
                    listener.onFailure("网络异常")
                }
            } finally {
                // Closes the file stream and body on every path, including after an exception
                // partway through the copy.
                fileStream?.close()
                body.close()
            }
        }
    }

    /**
     * One client is shared by every download started from this instance.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient()

    fun download(context: Context, url: String, listener: UpgradeFileDownloadListener) {
        val request: Request = Request.Builder()
            .url(url)
            .build()
        okHttpClient.newCall(request).enqueue(DownloadCallback(context, listener))
    }

}
