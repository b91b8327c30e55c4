package info.myun.im

import android.app.Application
import android.content.Context
import info.myun.module.im.core.IMSDK

object IMManager {

    fun init(application: Application, appKey: String) {
        IMContext.context = application
        IMContext.config = (application as IMConfigProvider).onCreateIMConfig()
        IMSDK.init(application, appKey)
        IMCallModule.initApp(application)
    }

    fun connect(token: String) {
        IMSDK.connect(token, { IMCallModule.initConnect() }, {})
    }

    fun disconnect() {
        IMSDK.disconnect()
    }

    fun setRingEnable(context: Context, enable: Boolean) {
        RingSettings.setRingEnable(context, enable)
    }
}
