/*
 * Exception that carries the server's result code and message; msg also becomes the exception's
 * message.
 */
package info.myun.im.call.repository.remote

class BusinessException(val code: Int, val msg: String?) : Exception(msg)
