/*
 * Stand-in for ArtPlayer's ExoPlayer source builder (org.salient.artplayer.exo), not served: the source is
 * the url and whether it loops, for the MediaPlayer-backed ExoMediaPlayer. Called members only.
 */
package org.salient.artplayer.exo

import android.content.Context

class MediaSource(val url: String, val looping: Boolean)

/**
 * The context is ignored here, unlike the library's builder.
 */
class ExoSourceBuilder(context: Context, private val url: String) {

    var isLooping = false

    fun build(): MediaSource = MediaSource(url, isLooping)
}
