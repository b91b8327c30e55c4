/*
 * Stores an image's pixel size in its URL fragment as width_height and reads it back, and measures
 * an image behind a content Uri without decoding its pixels. appendSizeToUrl writes the format
 * that readSizeFromUrl parses.
 */
package info.myun.ddhy.chat.image

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.util.Size

/**
 * 外部保存图片URL的相关工具
 */
object ImageUrlUtil {

    /**
     * 往图片URL中加入尺寸信息
     * 原理是使用fragment部分
     * @return url#(图片宽)_(图片高)，url无效时返回原url
     */
    fun appendSizeToUrl(url: String, size: Size): String {
        var result = url
        try {
            result = Uri.parse(url)
                .buildUpon()
                .fragment("${size.width}_${size.height}")
                .build()
                .toString()
        } catch (e: Exception) {
            Log.e("ImageUrlUtil", "无效的url", e)
        }
        return result
    }

    /**
     * 获取图片宽高
     */
    fun getSizeFromAndroidUri(context: Context, uri: Uri): Size? {
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
            val bitmapOptions = BitmapFactory.Options()
            // Only the header is read: decodeStream fills outWidth and outHeight without
            // allocating a bitmap.
            bitmapOptions.inJustDecodeBounds = true
            inputStream.use { BitmapFactory.decodeStream(it, null, bitmapOptions) }
            return Size(bitmapOptions.outWidth, bitmapOptions.outHeight)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 从图片URL中获取尺寸信息
     * 原理是使用fragment部分，格式为 url#(图片宽)_(图片高)
     * @return 图片尺寸，没有或无法解析时返回null
     */
    fun readSizeFromUrl(url: String): Size? {
        var size: Size? = null
        try {
            val fragment = Uri.parse(url).fragment
            fragment?.also {
                val split = it.split("_")
                // Only the first two parts count, so 640_480_9 still gives 640x480. A fragment
                // with no underscore or with non-numeric parts throws here and is logged, and null
                // is returned.
                size = Size(split[0].toInt(), split[1].toInt())
            }
        } catch (e: Exception) {
            Log.e("ImageUrlUtil", "无效的url", e)
        }
        return size
    }
}
