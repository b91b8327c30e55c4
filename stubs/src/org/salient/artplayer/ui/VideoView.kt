/*
 * Stand-in for ArtPlayer's VideoView (org.salient.artplayer.ui), not served: the player's picture on a
 * SurfaceView with a cover image over it. Called members only.
 */
package org.salient.artplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.ImageView
import org.salient.artplayer.exo.ExoMediaPlayer

class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val surfaceView = SurfaceView(context)

    val cover = ImageView(context)

    var mediaPlayer: ExoMediaPlayer? = null
        set(value) {
            field = value
            if (surfaceView.holder.surface?.isValid == true) value?.impl?.setDisplay(surfaceView.holder)
        }

    val isPlaying: Boolean get() = mediaPlayer?.isPlaying == true

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        cover.visibility = GONE
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                mediaPlayer?.impl?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                mediaPlayer?.impl?.setDisplay(null)
            }
        })
    }

    fun prepare() {
        mediaPlayer?.prepare()
    }

    fun start() {
        cover.visibility = GONE
        mediaPlayer?.start()
    }

    fun pause() {
        mediaPlayer?.pause()
    }

    fun replay() {
        mediaPlayer?.seekTo(0)
        start()
    }

    fun seekTo(time: Long) {
        mediaPlayer?.seekTo(time)
    }

    fun release() {
        mediaPlayer?.release()
    }
}
