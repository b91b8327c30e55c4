/*
 * sign(path) sets timestamp to now and signs path followed by that timestamp; for example, "/a" at
 * 1000 signs "/a1000". Until then the fields stay 0 and null.
 */
package info.myun.im.call.repository.remote.dto

import info.myun.ddhy.util.Md5Util

class Params<T>(val data: T? = null) {
    var timestamp: Long = 0
    var sign: String? = null

    fun sign(path: String): Params<T> {
        timestamp = System.currentTimeMillis()
        sign = Md5Util.MD5EncodeForHex("$path$timestamp", "UTF-8")
        return this
    }
}
