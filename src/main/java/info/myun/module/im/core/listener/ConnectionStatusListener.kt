package info.myun.module.im.core.listener

import info.myun.module.im.core.status.IMConnectionStatus

fun interface ConnectionStatusListener {
    fun onChangedConnectionStatus(status: IMConnectionStatus)
}
