/*
 * Asks for privacy consent once per version string and keeps the agreed version in private
 * SharedPreferences. A setup with an already agreed version calls back at once, while a new
 * version shows the dialog again.
 */
package info.myun.privacy

import android.app.Activity
import android.content.Context

/**
 * 隐私协议：每个版本只需同意一次；同意后回调 [Callback]，不同意则关闭页面
 */
object PrivacyManager {

    private const val PREFS_NAME = "privacy"
    private const val KEY_AGREED_VERSION = "agreed_version"

    fun interface Callback {
        fun onAgreed()
    }

    fun setup(activity: Activity, provider: PrivacyDialogProvider, version: String, callback: Callback) {
        val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // For example, a stored "1.0" does not match version "1.1", so the dialog shows again.
        if (prefs.getString(KEY_AGREED_VERSION, null) == version) {
            callback.onAgreed()
            return
        }
        provider.create().show(activity) { agreed ->
            if (agreed) {
                // apply() writes in the background, so the callback runs without waiting for the
                // write.
                prefs.edit().putString(KEY_AGREED_VERSION, version).apply()
                callback.onAgreed()
            } else {
                // Refusing finishes the activity without calling back.
                activity.finish()
            }
        }
    }
}
