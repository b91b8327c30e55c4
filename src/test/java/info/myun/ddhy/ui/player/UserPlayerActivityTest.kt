/*
 * Runs UserPlayerActivity from its startPlayerActivity entry through showing the cover, playing,
 * pausing, seeking and closing. It also checks that a video that cannot be opened leaves the
 * player in its error state. Media is registered with ShadowMediaPlayer before the activity
 * starts, and the cover comes from ApiServer, which is stopped once the cover has been drawn.
 */
package info.myun.ddhy.ui.player

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import info.myun.ddhy.R
import info.myun.ddhy.waitUntil
import info.myun.stubs.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.salient.artplayer.conduction.PlayerState
import org.salient.artplayer.ui.VideoView
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.IOException
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class UserPlayerActivityTest {

    @Test fun showsTheCoverThenPlaysPausesAndSeeks() {
        val server = ApiServer.start(0)
        // A 32 by 18 PNG is written with the JVM's ImageIO, so no Android graphics are needed to
        // make it.
        server.putFile("cover.png", ByteArrayOutputStream().also { ImageIO.write(BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray())
        val video = "https://video.ddhy.example/user/7.mp4"
        // 20 000 ms of media with no preparation delay; the seek bar's maximum is checked against
        // this duration below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(20_000, 0))
        val app = RuntimeEnvironment.getApplication()
        UserPlayerActivity.startPlayerActivity(app, server.baseUrl() + "/files/cover.png", video, false)
        // startPlayerActivity only starts an intent from the application, and the shadow hands
        // that intent back so the activity can be built.
        val controller = Robolectric.buildActivity(UserPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        val videoView = activity.findViewById<VideoView>(R.id.video_view)
        val play = activity.findViewById<View>(R.id.play_view)
        // The cover is fetched over HTTP, so the server can be stopped only after its drawable is
        // set.
        waitUntil { videoView.cover.drawable != null }
        server.stop()
        assertEquals(View.VISIBLE, videoView.cover.visibility)
        assertFalse(videoView.isPlaying)

        play.performClick()
        assertTrue(videoView.isPlaying)
        assertEquals(View.INVISIBLE, play.visibility)

        videoView.performClick()
        // A tap on the video pauses it once the looper has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(videoView.isPlaying)
        assertEquals(View.VISIBLE, play.visibility)

        val progress = activity.findViewById<AppCompatSeekBar>(R.id.progress_view)
        activity.onProgressChanged(progress, 12_000, true)
        // A seek by the user to 12 000 ms, given 20 ms of looper time to reach the player.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        assertEquals(12_000L, videoView.mediaPlayer!!.currentPosition)
        assertEquals(20_000, progress.max)
        // The maximum equals the duration, so progress is counted in milliseconds.
        assertEquals(12_000, progress.progress)

        activity.findViewById<View>(R.id.close_view).performClick()
        assertTrue(activity.isFinishing)
        controller.destroy()
        assertEquals(PlayerState.END, videoView.mediaPlayer!!.playerState)
    }

    @Test fun aVideoThatCannotBeOpenedEndsInTheErrorState() {
        // Registering an IOException for the empty source makes setDataSource fail with it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(""), IOException("setDataSource failed"))
        val app = RuntimeEnvironment.getApplication()
        UserPlayerActivity.startPlayerActivity(app, "", "", false)
        val activity = Robolectric.buildActivity(UserPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(PlayerState.ERROR, activity.findViewById<VideoView>(R.id.video_view).mediaPlayer!!.playerState)
    }
}
