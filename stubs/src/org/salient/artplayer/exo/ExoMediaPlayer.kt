/*
 * Stand-in for ArtPlayer's ExoMediaPlayer (org.salient.artplayer.exo), not served: Android's MediaPlayer
 * with ExoPlayer's habits (start before the end of preparing plays once prepared). Called members only.
 */
package org.salient.artplayer.exo

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.MutableLiveData
import java.io.IOException
import org.salient.artplayer.conduction.PlayerState

class ExoMediaPlayer(context: Context) {

    internal val impl = MediaPlayer()

    var mediaSource: MediaSource? = null

    var playWhenReady = false

    val playerStateLD = MutableLiveData<PlayerState>(PlayerState.IDLE)

    val playerState: PlayerState? get() = playerStateLD.value

    private val ready get() = playerState in listOf(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.COMPLETED)

    val duration: Long get() = if (ready) impl.duration.toLong() else 0

    val currentPosition: Long get() = if (ready) impl.currentPosition.toLong() else 0

    val isPlaying: Boolean get() = playerState == PlayerState.STARTED

    init {
        impl.setOnPreparedListener {
            playerStateLD.value = PlayerState.PREPARED
            if (playWhenReady) start()
        }
        impl.setOnCompletionListener { playerStateLD.value = PlayerState.COMPLETED }
        impl.setOnErrorListener { _, _, _ ->
            playerStateLD.value = PlayerState.ERROR
            true
        }
    }

    fun prepare() {
        val source = mediaSource ?: return
        impl.reset()
        try {
            impl.setDataSource(source.url)
        } catch (e: IOException) {
            // as the library: a source that can't be opened is reported as the ERROR state
            playerStateLD.value = PlayerState.ERROR
            return
        }
        impl.isLooping = source.looping
        playerStateLD.value = PlayerState.INITIALIZED
        impl.prepareAsync()
        playerStateLD.value = PlayerState.PREPARING
    }

    fun start() {
        playWhenReady = true
        if (ready) {
            impl.start()
            playerStateLD.value = PlayerState.STARTED
        }
    }

    fun pause() {
        playWhenReady = false
        if (isPlaying) {
            impl.pause()
            playerStateLD.value = PlayerState.PAUSED
        }
    }

    /**
     * In this stub a seek made before preparing ends is dropped, unlike ExoPlayer, which accepts a
     * seek in any state and starts from that position once ready. The Long is also narrowed to the
     * Int milliseconds that MediaPlayer takes.
     */
    fun seekTo(time: Long) {
        if (ready) impl.seekTo(time.toInt())
    }

    fun release() {
        playWhenReady = false
        impl.release()
        playerStateLD.value = PlayerState.END
    }
}
