/*
 * Server envelope whose data is a plain string that may be null.
 */
package info.myun.im.call.repository.remote.dto

data class ServerResultString(val code: Int, val msg: String?, val data: String?)
