/*
 * Single-method listener for IM connection status changes, so a Kotlin lambda can implement it.
 */
package info.myun.module.im.core.plugin

import info.myun.module.im.core.status.IMConnectionStatus

fun interface PluginModule {
    fun onChangedConnectionStatus(status: IMConnectionStatus)
}
