/*
 * Singleton provider that looks up the device's default ringtone through RingtoneManager with
 * IMContext.context; its result is declared nullable.
 */
package info.myun.im.call

import android.media.Ringtone
import android.media.RingtoneManager

import info.myun.im.IMContext

internal object DefaultRingtoneLoader : () -> Ringtone? {
    override fun invoke(): Ringtone? {
        val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        return RingtoneManager.getRingtone(
                IMContext.context,
                ringtoneUri
        )
    }

}
