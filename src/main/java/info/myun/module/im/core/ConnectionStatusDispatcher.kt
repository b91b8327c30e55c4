/*
 * Keeps a process-wide list of plugin modules and passes each connection status change to every
 * one of them, in registration order.
 */
package info.myun.module.im.core

import android.util.Log
import info.myun.module.im.core.plugin.PluginModule
import info.myun.module.im.core.status.IMConnectionStatus

object ConnectionStatusDispatcher {

    private const val TAG = "IMCore"
    private val plugins = ArrayList<PluginModule>()

    fun applyPluginModule(plugin: PluginModule) {
        // A plugin already in the list (by equals) is not added again; only a warning is logged.
        if(!plugins.contains(plugin)) plugins.add(plugin)
        else Log.w(TAG, "不要重复注册插件:${plugin.javaClass.name}")
    }

    fun notifyConnectionStatusChanged(status: IMConnectionStatus) {
        plugins.forEach { it.onChangedConnectionStatus(status) }
    }
}
