/*
 * Records microphone audio as MP3 into the app cache directory through the RecordManager singleton
 * and delivers it Base64-encoded. startRecord stores the time limit and start callback, then asks
 * for RECORD_AUDIO. The permission result either starts recording with a delayed auto-stop or
 * reports refusal, and in both cases resets the stored values. ON_STOP of the activity stops a
 * recording in progress. The object must be built before the activity is started, because init
 * calls registerForActivityResult.
 */
package info.myun.ddhy.media

import android.Manifest
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Base64

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper

import java.nio.charset.Charset

import kotlin.concurrent.thread

class SoundRecorder(
    context: Application,
    activity: FragmentActivity,
    callback: SoundCallback
) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted on the main looper when recording starts; stopRecord removes it, so a manual stop
     * cancels the pending auto-stop.
     */
    private val autoStop: Runnable = Runnable {
        if (isRecording()) {
            stopRecord()
        }
    }
    private var startCallback: StartCallback? = null
    /**
     * Seconds, since it is multiplied by 1000 when the auto-stop is posted.
     */
    private var maxTime = 0L
    private val permissionLauncher: ActivityResultLauncher<String>

    fun startRecord(maxTime: Long, callback: StartCallback) {
        this.maxTime = maxTime
        this.startCallback = callback

        // The outcome arrives in the permission lambda registered in init.
        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    fun stopRecord() {
        handler.removeCallbacks(autoStop)
        // Only a recording in progress is stopped, so a call before start or a repeated call does
        // nothing beyond removing the timer.
        if (RecordManager.getInstance().state == RecordHelper.RecordState.RECORDING) {
            RecordManager.getInstance().stop()
        }
    }

    private fun isRecording(): Boolean {
        return RecordManager.getInstance().state == RecordHelper.RecordState.RECORDING
    }

    private fun reset() {
        maxTime = 60
        startCallback = null
    }

    init {
        RecordManager.getInstance().init(context, false)
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3)
        RecordManager.getInstance().changeRecordDir(context.cacheDir.absolutePath + "/")
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_STOP -> stopRecord()
                    // Removing the observer on ON_DESTROY stops it from being notified after the
                    // activity is gone.
                    Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
                    else -> { }
                }
            }
        })
        maxTime = 60

        permissionLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { grant ->
            if (grant) {
                RecordManager.getInstance().setRecordStateListener(null)
                // Set again on each grant, replacing any earlier listener. Reading and encoding
                // run on a new thread, so onSoundResult is called off the main thread.
                // Base64.DEFAULT output includes line breaks.
                RecordManager.getInstance().setRecordResultListener { result ->
                    thread {
                        val bytes = result.readBytes()
                        val encoded = Base64.encode(bytes, Base64.DEFAULT)
                        callback.onSoundResult(String(encoded, Charset.forName("US-ASCII")))
                    }
                }
                RecordManager.getInstance().start()
                // The delay is read before reset runs below. For example, maxTime 30 posts
                // autoStop for 30000 ms.
                handler.postDelayed(autoStop, 1000 * maxTime)
                startCallback?.onResult(true, "开始录音")
            } else {
                startCallback?.onResult(false, "用户禁用了麦克风的权限")
            }
            // Runs after both branches, so a later permission result finds no stored start
            // callback.
            reset()
        }
    }
    /**
     * Reports whether recording began, together with a message.
     */
    interface StartCallback {
        fun onResult(succ: Boolean, msg: String)
    }
}
