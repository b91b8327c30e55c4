package info.myun.im.call

import android.media.Ringtone
import android.media.RingtoneManager

import info.myun.im.IMContext

internal object CallHolderRingtoneClosure2 : () -> Ringtone? {
    override fun invoke(): Ringtone? {
        val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        return RingtoneManager.getRingtone(
                IMContext.context,
                ringtoneUri
        )
    }

}
