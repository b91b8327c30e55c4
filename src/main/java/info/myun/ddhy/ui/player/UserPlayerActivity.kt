/*
 * Full-screen video player that plays a URL passed in intent extras, with an optional cover image,
 * a play/close overlay and a seek bar. onCreate builds an ExoMediaPlayer, attaches it to the
 * VideoView and prepares it. A player-state observer shows or hides the overlay and, when autoPlay
 * is set, starts playback once PREPARED. A Handler loop copies duration and position into the seek
 * bar unless the user is dragging it, and the seek-bar callbacks toggle that flag and seek.
 * onDestroy stops the loop and releases the view.
 */
package info.myun.ddhy.ui.player

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSeekBar
import com.bumptech.glide.Glide
import info.myun.ddhy.R
import org.salient.artplayer.MediaPlayerManager
import org.salient.artplayer.conduction.PlayerState
import org.salient.artplayer.exo.ExoMediaPlayer
import org.salient.artplayer.exo.ExoSourceBuilder
import org.salient.artplayer.ui.VideoView

class UserPlayerActivity: AppCompatActivity(R.layout.activity_user_video),SeekBar.OnSeekBarChangeListener {

    private lateinit var exoMediaPlayer: ExoMediaPlayer

    /**
     * A missing extra becomes an empty string, which onCreate treats as having no cover.
     */
    private val coverUrl: String by lazy { intent.getStringExtra(PARAM_COVER) ?: ""}

    private val videoUrl: String by lazy { intent.getStringExtra(PARAM_VIDEO) ?: ""}

    /**
     * Defaults to true when the caller omits the extra.
     */
    private val autoPlay: Boolean by lazy {intent.getBooleanExtra(PARAM_AUTO_PLAY, true)}

    private val videoView: VideoView by lazy {findViewById(R.id.video_view)}

    private val closeView: ImageView by lazy {findViewById(R.id.close_view)}

    private val playView: ImageView by lazy { findViewById(R.id.play_view) }

    private val progressView: AppCompatSeekBar by lazy { findViewById(R.id.progress_view) }

    /**
     * Kept so onDestroy can remove this exact self-reposting runnable from mainHandler.
     */
    private var progressUpdateRunnable: Runnable? = null

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, the update loop leaves
     * the seek bar alone so it does not jump back under the user's finger.
     */
    private var userTrackingProgress = false

    ///////////////////////////////////////////////////////////////////////////
    // 辅助函数
    ///////////////////////////////////////////////////////////////////////////
    companion object {

        private const val PARAM_COVER = "cover"
        private const val PARAM_VIDEO = "video"
        private const val PARAM_AUTO_PLAY = "autoPlay"

        /**
         * Puts the three extras that the lazy properties read back under the same keys.
         */
        fun startPlayerActivity(context: Context, coverUrl: String, videoUrl: String, autoPlay: Boolean){
            val intent = Intent(context, UserPlayerActivity::class.java)
            intent.putExtra(PARAM_COVER, coverUrl)
            intent.putExtra(PARAM_VIDEO, videoUrl)
            intent.putExtra(PARAM_AUTO_PLAY, autoPlay)
            context.startActivity(intent)
        }
    }

    private fun hideUI(vararg uiViews: View?) {
        uiViews.forEach { it?.visibility = View.INVISIBLE }
    }

    private fun showUI(vararg uiViews: View?) {
        uiViews.forEach { it?.visibility = View.VISIBLE }
    }



    ///////////////////////////////////////////////////////////////////////////
    // 生命周期函数
    ///////////////////////////////////////////////////////////////////////////
    override fun onBackPressed() {
        // When MediaPlayerManager reports that it handled the back press, the activity stays open.
        if (MediaPlayerManager.blockBackPress(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = Color.BLACK

        if (coverUrl.isNotEmpty()) {
            Glide.with(videoView.cover).load(coverUrl).into(videoView.cover)
            videoView.cover.visibility = View.VISIBLE
        }

        exoMediaPlayer = ExoMediaPlayer(this)
        exoMediaPlayer.mediaSource = ExoSourceBuilder(this, videoUrl).build()
        // Preparing must not start playback by itself; starting is left to the observer's autoPlay
        // branch or the play button.
        exoMediaPlayer.playWhenReady = false
        videoView.mediaPlayer = exoMediaPlayer
        videoView.prepare()

        // The overlay is visible in INITIALIZED, PAUSED and COMPLETED and hidden once STARTED; any
        // other state leaves it as it was.
        exoMediaPlayer.playerStateLD.observe(this){
            if (it == PlayerState.INITIALIZED ||
                it == PlayerState.PAUSED ||
                it == PlayerState.COMPLETED) {
                showUI(closeView, playView)
            } else if (it == PlayerState.STARTED) {
                hideUI(closeView, playView)
            } else if (it == PlayerState.PREPARED) {
                if(autoPlay){
                    videoView.start()
                }
            }
        }

        val runnable = object : Runnable {
            override fun run() {
                if (!userTrackingProgress) {
                    // Max is refreshed on every tick rather than once, so it follows whatever
                    // duration the player reports at that moment.
                    progressView.max = exoMediaPlayer.duration.toInt()
                    progressView.progress = exoMediaPlayer.currentPosition.toInt()
                }
                // Reposts itself about every 16 ms until onDestroy removes it.
                mainHandler.postDelayed(this, 16)
            }
        }
        mainHandler.post(runnable)
        progressUpdateRunnable = runnable

        // Tapping the video only pauses; resuming goes through playView.
        videoView.setOnClickListener {
            if (exoMediaPlayer.playerState == PlayerState.STARTED) {
                videoView.pause()
            }
        }

        // Each state gets the call that moves it toward playback: INITIALIZED prepares again,
        // PREPARED and PAUSED start, COMPLETED replays. Other states do nothing.
        playView.setOnClickListener{
            val playerState = exoMediaPlayer.playerState
            if (playerState == PlayerState.INITIALIZED) {
                videoView.prepare()
            } else if (playerState == PlayerState.PREPARED) {
                videoView.start()
            } else if (playerState == PlayerState.PAUSED){
                videoView.start()
            } else if (playerState == PlayerState.COMPLETED) {
                videoView.replay()
            }
        }

        closeView.setOnClickListener{
            finish()
        }

        progressView.setOnSeekBarChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        progressUpdateRunnable?.let {
            mainHandler.removeCallbacks(it)
        }
        videoView.release()
    }

    /**
     * Created during construction, before onCreate uses it; the no-argument Handler binds to the
     * constructing thread's looper.
     */
    private val mainHandler = Handler()

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The fromUser check keeps the update loop's own progress writes from triggering seeks.
        if (fromUser) {
            if (!videoView.isPlaying) {
                videoView.pause()
            }
            // Progress is in the units the loop copied from currentPosition, so it can be passed
            // straight to seekTo.
            videoView.seekTo(progress.toLong())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        userTrackingProgress = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        userTrackingProgress = false
    }
}
