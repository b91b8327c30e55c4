/*
 * Wraps the RongCloud IM client behind one object. init starts the SDK and registers a global
 * listener that forwards status changes to plugins through ConnectionStatusDispatcher. connect
 * replaces any existing session with a token login, and disconnect logs out. Caller listeners are
 * wrapped in RongCore listeners and kept in a map, so the same wrapper can be removed later.
 * Conversation access is delegated to a factory proxy.
 */
package info.myun.module.im.core

import android.content.Context
import android.util.Log
import info.myun.module.im.core.conversation.Conversations
import info.myun.module.im.core.plugin.PluginModule
import info.myun.module.im.core.factory.IMModuleFactory
import info.myun.module.im.core.factory.IMModuleFactoryProxy
import info.myun.module.im.core.status.IMConnectionStatus
import info.myun.module.im.core.status.IMConnectionStatusListener
import io.rong.imlib.IRongCoreListener
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import java.util.HashMap

object IMSDK: IMModuleFactory {

    private val TAG = "IMSDK"
    /**
     * Maps each caller listener to its RongCore wrapper; removal needs that same wrapper instance,
     * which only this map keeps.
     */
    private val connectionStatusMap =
            HashMap<IMConnectionStatusListener, IRongCoreListener.ConnectionStatusListener>()
    private val globalConnectionStatusListener = object : IMConnectionStatusListener {
        override fun onChangedConnectionStatus(status: IMConnectionStatus) {
            ConnectionStatusDispatcher.notifyConnectionStatusChanged(status)
        }
    }
    private val moduleFactoryProxy = IMModuleFactoryProxy()

    private fun connectInternal(token: String, success: (String) -> Unit, error: () -> Unit) {
        // Drops any current connection before connecting with the new token.
        RongIMClient.getInstance()?.disconnect()
        RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
            override fun onDatabaseOpened(databaseOpenStatus: RongIMClient.DatabaseOpenStatus) {
                Log.i(TAG, "connect onDatabaseOpened => $databaseOpenStatus")
            }
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
                Log.i(TAG, "connect error => $errorCode")
                when(errorCode) {
                    RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT -> {
                    }
                    else -> {
                    }
                }
                // Every error code, including an incorrect token, ends up calling the error
                // callback.
                error()
            }
            override fun onSuccess(userId: String) {
                Log.i(TAG, "connect success => $userId")
                success(userId)
            }
        })
    }

    fun addConnectionStatusListener(listener: IMConnectionStatusListener) {
        // A listener added twice reuses its existing wrapper, so the map keeps one entry per
        // listener.
        val coreListener = connectionStatusMap[listener]
                ?: IRongCoreListener.ConnectionStatusListener {
                    // The status is converted by enum name, so valueOf throws if
                    // IMConnectionStatus has no constant with the RongCore status's name.
                    listener.onChangedConnectionStatus(IMConnectionStatus.valueOf(it.name))
                }
        connectionStatusMap[listener] = coreListener
        RongCoreClient.addConnectionStatusListener(coreListener)
    }

    fun applyPlugin(plugin: PluginModule) {
        ConnectionStatusDispatcher.applyPluginModule(plugin)
    }

    fun connect(token: String, success: ()  -> Unit, error: () -> Unit) {
        connectInternal(token, {
            success()
        }, error)
    }

    fun disconnect() {
        RongIMClient.getInstance()?.logout()
    }

    fun init(context: Context, appKey: String) {
        RongIMClient.init(context, appKey)
        // This global listener is how plugins added through applyPlugin receive status changes.
        addConnectionStatusListener(globalConnectionStatusListener)
    }

    fun removeConnectionStatusListener(listener: IMConnectionStatusListener) {
        connectionStatusMap[listener]?.let { RongCoreClient.removeConnectionStatusListener(it) }
        connectionStatusMap.remove(listener)
    }

    override val conversations: Conversations
        get() = moduleFactoryProxy.conversations
}
