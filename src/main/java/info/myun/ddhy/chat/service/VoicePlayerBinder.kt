/*
 * Binder that VoicePlayerService hands to bound clients to control playback and listeners.
 */
package info.myun.ddhy.chat.service

import android.os.Binder

abstract class VoicePlayerBinder : Binder() {
    abstract fun start(id: Long, url: String)
    abstract fun stop()
    abstract fun addListener(listener: PlayerListener)
    abstract fun removeListener(listener: PlayerListener)
}
