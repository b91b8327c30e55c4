/*
 * Wraps the OpenInstall SDK in a stateless singleton. It reads a channel name from the app's
 * manifest meta-data, starts the SDK with an app key, and forwards install parameters to an
 * AppInstallCallback. getInstall calls straight into the SDK and does not check whether initSdk
 * has already run.
 */
package info.myun.module.openinstall

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.fm.openinstall.model.AppData
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter

object OpenInstallManager {

    /**
     * 渠道
     */
    fun getChannel(context: Context): String {
        try {
            // If the package is not found, getApplicationInfo throws NameNotFoundException, and
            // the catch block passes it on to the caller.
            val appInfo: ApplicationInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            val metaData: Bundle? = appInfo.metaData
            // Stays empty when there is no meta-data or no APP_CHANNEL entry, and also when that
            // key holds a non-string value, because getString then returns null.
            var channel = ""
            if (metaData != null) {
                val value = metaData.getString("APP_CHANNEL")
                println("APP_CHANNEL = $value")
                if (value != null) {
                    channel = value
                }
            }
            return channel
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * 初始化sdk
     */
    fun initSdk(context: Context, appKey: String) {
        OpenInstall.init(context, appKey)
    }

    /**
     * 获取安装参数
     */
    fun getInstall(callback: AppInstallCallback) {
        // The wrapper splits the SDK's AppData into separate channel and data arguments for the
        // caller.
        OpenInstall.getInstall(InstallCallbackWrapper(callback))
    }

    /**
     * 将安装回调中的渠道编号和数据转发给外部回调
     *
     * @param callback 外部回调
     */
    private class InstallCallbackWrapper(private val callback: AppInstallCallback) : AppInstallAdapter() {
        override fun onInstall(appData: AppData) {
            callback.onInstall(appData.channel, appData.data)
            // The log runs only after the caller's callback returns, so it is skipped if that
            // callback throws.
            println("输出结果" + appData.channel + "-" + appData.data)
        }
    }
}
