/*
 * Stand-in for ArtPlayer 1.x (org.salient.artplayer), which no registry serves: a video player over
 * Android's MediaPlayer, under ArtPlayer's public names. Called members only.
 */
package org.salient.artplayer

import android.app.Activity

object MediaPlayerManager {

    /** ArtPlayer takes the back press to leave its full-screen or tiny window; the stand-in has neither */
    fun blockBackPress(activity: Activity): Boolean = false
}
