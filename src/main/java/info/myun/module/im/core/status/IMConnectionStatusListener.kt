/*
 * Declares a single-method listener, usable as a lambda, that receives connection status changes.
 */
package info.myun.module.im.core.status

fun interface IMConnectionStatusListener {
    fun onChangedConnectionStatus(status: IMConnectionStatus)
}
