/*
 * Generic server envelope holding a result code, an optional message and optional typed data.
 */
package info.myun.im.call.repository.remote.dto

data class ServerResult<T>(val code: Int, val msg: String?, val data: T?)
