package info.myun.module.oss.aliyun

import android.content.Context
import android.net.Uri
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.util.UUID

/**
 * oss公共服务
 */
class OssManager constructor(
        context: Context,
        accessKey: String,
        secretKey: String,
        endPoint: String,
        endPointHead: String
) {

    /**
     * Used only to build the returned URLs and never passed to the client.
     */
    private val endPointHead: String
    /**
     * Created once in init and shared by every upload, so overlapping uploads all go through the
     * same client and its limits.
     */
    private val oss: OSS

    init {
        //在控制台打印opensdk的日志
        OSSLog.enableLog()
        //构造明文设置ak，sk的鉴权类
        val credentialProvider = OSSPlainTextAKSKCredentialProvider(accessKey, secretKey)

        //客户端配置
        val conf = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000 //连接超时，15秒
            socketTimeout = 15 * 1000 //socket超时，15秒
            maxConcurrentRequest = 5 //最大并发请求数，5个
            // With two retries allowed, a failing request can be sent up to three times in total.
            maxErrorRetry = 2 //失败后最大重试次数，2次
        }

        //创建OSSClient实力
        oss = OSSClient(context, endPoint, credentialProvider, conf)
        // The constructor parameter has the same name as the property, so the this. qualifier is
        // needed to assign the field.
        this.endPointHead = endPointHead
    }

    /**
     * 上传
     * @param path 路径
     * @param data 文件数据
     * @param callback 上传结果回调：返回的地址在 onSuccess 之后才可用
     */
    fun asyncUpload(bucketName: String, path: String, name: String, data: Uri,
                    callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult> = UriUploadCallback()): String {
        //构造构造上传请求
        val filePath = "$path/$name"
        // The key is path and name joined with a slash and no further checks, so path "img/" and
        // name "a.png" give "img//a.png".
        val put = PutObjectRequest(bucketName, filePath, data)
        oss.asyncPutObject(put, callback)
        // The URL depends only on bucket and key, not on the upload's result.
        return "https://${bucketName}.${endPointHead}/$filePath"
    }

    /**
     * 上传
     * @param path 路径
     * @param filePath 文件路径:可以如/storage/emulated/0/oss/file.jpg
     */
    fun upload(bucketName: String, path: String, filePath: String): String? {
        // The extension starts at the last dot and includes it, so "/sdcard/a.tar.gz" gives ".gz",
        // and a path with no dot gives an empty extension.
        val index = filePath.lastIndexOf(".")
        val fileType = if (index >= 0) filePath.substring(index, filePath.length) else ""
        //填写bucket中的文件路径
        val actualPath = "$path/${UUID.randomUUID()}$fileType"
        // 构造上传请求
        val put = PutObjectRequest(bucketName, actualPath, filePath)
        return try {
            // Blocks the calling thread until OSS answers, including any retries allowed by the
            // client configuration.
            val putResult = oss.putObject(put)
            Log.d("PutObject", "UploadSuccess")
            Log.d("ETag", putResult.eTag)
            Log.d("RequestId", putResult.requestId)
            "https://${bucketName}.${endPointHead}/$actualPath"
        } catch (e: ClientException) {
            // Both exception kinds end in null, so callers cannot tell a local failure from a
            // service-side one.
            e.printStackTrace()
            // 本地异常如网络异常等
            null
        } catch (serviceException: ServiceException) {
            // 服务异常
            serviceException.printStackTrace()
            // Service errors carry OSS's request id, error code and host id, and these are logged
            // to trace the failed request.
            Log.e("RequestId", serviceException.requestId)
            Log.e("ErrorCode", serviceException.errorCode)
            Log.e("HostId", serviceException.hostId)
            Log.e("RawMessage", serviceException.rawMessage)
            null
        }
    }

    /**
     * 上传
     * @param path 路径
     * @param data 文件数据
     * @param callback 上传结果回调：返回的地址在 onSuccess 之后才可用
     */
    fun asyncUpload(bucketName: String, path: String, name: String, data: ByteArray,
                    callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult> = BytesUploadCallback()): String {
        //构造构造上传请求
        val filePath = "$path/$name"
        // Uses the same key scheme and immediate URL return as the Uri overload; only the payload
        // source differs.
        val put = PutObjectRequest(bucketName, filePath, data)
        oss.asyncPutObject(put, callback)
        return "https://${bucketName}.${endPointHead}/$filePath"
    }

    /**
     * Default callback for the byte-array overload, which takes no action on either outcome.
     */
    private class BytesUploadCallback : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        }

        override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        }
    }

    /**
     * Default callback for the Uri overload, which also takes no action on success or failure.
     */
    private class UriUploadCallback : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        }

        override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        }
    }
}
