/*
 * Keeps one flag, whether the ring is enabled, in its own private preferences file. The flag reads
 * as true until setRingEnable stores a value.
 */
package info.myun.im

import android.content.Context

object RingSettings {
    private const val PREFERENCES = "im_ring"
    private const val KEY_ENABLE = "enable"

    fun isRingEnable(context: Context): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_ENABLE, true)

    fun setRingEnable(context: Context, enable: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLE, enable).apply()
    }
}
