/*
 * Plays one voice clip at a time from a URL through a single MediaPlayer and reports start and
 * stop to registered listeners. Bound clients go through the binder from onBind. play prepares
 * asynchronously, and the prepared listener set in onCreate starts audio and sends currentPlayId.
 * Both completion and stop clear the id before onPlayStop is sent.
 */
package info.myun.ddhy.chat.service

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder

class VoicePlayerService : Service() {

    private val mediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * Id of the clip being prepared or played. It is null when idle and is passed to onPlayStart.
     */
    private var currentPlayId: Long? = null

    private val listeners: MutableList<PlayerListener> = mutableListOf()

    override fun onBind(intent: Intent?): IBinder? = object : VoicePlayerBinder() {
        override fun start(id: Long, url: String) {
            this@VoicePlayerService.play(id, url)
        }

        override fun stop() {
            this@VoicePlayerService.stop()
        }

        override fun addListener(listener: PlayerListener) {
            this@VoicePlayerService.listeners.add(listener)
        }

        override fun removeListener(listener: PlayerListener) {
            this@VoicePlayerService.listeners.remove(listener)
        }
    }

    private fun notifyPlayStart() {
        for (listener in listeners) {
            listener.onPlayStart(currentPlayId)
        }
    }

    private fun notifyPlayStop() {
        for (listener in listeners) {
            listener.onPlayStop()
        }
    }

    override fun onCreate() {
        super.onCreate()
        mediaPlayer.setOnPreparedListener {
            it.start()
            notifyPlayStart()
        }
        mediaPlayer.setOnCompletionListener {
            currentPlayId = null
            notifyPlayStop()
        }
    }

    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }

    fun play(id: Long, url: String) {
        currentPlayId = id
        // reset() returns the player to idle so a new source can be set even mid-playback. The old
        // clip is cut off without onPlayStop.
        mediaPlayer.reset()
        mediaPlayer.setDataSource(url)
        mediaPlayer.prepareAsync()
    }

    fun stop() {
        currentPlayId = null
        mediaPlayer.stop()
        mediaPlayer.reset()
        notifyPlayStop()
    }
}
