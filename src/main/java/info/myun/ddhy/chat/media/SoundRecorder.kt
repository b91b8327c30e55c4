/*
 * Records MP3 audio into the app cache directory through a shared recorder singleton, asking for
 * the microphone permission first. startRecord stores the time limit and start callback, then
 * launches the permission request. Only when permission is granted does the result handler attach
 * the listeners, start recording, schedule an automatic stop and report success. reset then
 * restores the 60-second default either way. The finished file goes to the SoundCallback on a
 * background thread and is deleted afterwards, and a lifecycle observer stops recording when the
 * owner stops.
 */
package info.myun.ddhy.chat.media

import android.Manifest
import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener
import kotlin.concurrent.thread

class SoundRecorder(
    context: Application,
    lifecycleOwner: LifecycleOwner,
    activityResultCaller: ActivityResultCaller,
) {
    /**
     * Set through setCallback and read only when the recorder listeners fire, so it can be
     * replaced between recordings.
     */
    private var callback: SoundCallback? = null
    private var startCallback: StartCallback? = null

    init {
        // Each new instance configures the same singleton again, so the last one created decides
        // the output format and directory.
        com.zlw.main.recorderlib.RecordManager.getInstance().init(context, false)
        com.zlw.main.recorderlib.RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3)
        com.zlw.main.recorderlib.RecordManager.getInstance().changeRecordDir(context.cacheDir.absolutePath + "/")
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Recording ends whenever the owner leaves the foreground, not only on an explicit
                // stopRecord.
                if (event == Lifecycle.Event.ON_STOP) {
                    stopRecord()
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    private var maxTime = 60L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted with a delay of maxTime seconds; stopRecord removes it so a manual stop leaves no
     * pending auto-stop behind.
     */
    private val autoStop = Runnable {
        if (isRecording()) {
            stopRecord()
        }
    }

    /**
     * Registered while the object is built, because androidx requires launchers to be registered
     * before the caller reaches the started state.
     */
    private val permissionLauncher =
        activityResultCaller.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isAllow ->
            if (isAllow) {
                com.zlw.main.recorderlib.RecordManager.getInstance().setRecordStateListener(object : RecordStateListener {
                    override fun onStateChange(state: RecordHelper.RecordState) {
                        when (state) {
                            RecordHelper.RecordState.RECORDING -> callback?.onRecording(true)
                            RecordHelper.RecordState.IDLE -> callback?.onRecording(false)
                            else -> {}
                        }
                    }
                    override fun onError(e: String?) {}
                })
                com.zlw.main.recorderlib.RecordManager.getInstance().setRecordResultListener { result ->
                    thread {
                        try {
                            callback?.onSoundResult(Uri.fromFile(result))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            result.delete()
                        }
                    }
                }
                com.zlw.main.recorderlib.RecordManager.getInstance().start()
                // For example, startRecord(30) schedules autoStop 30 * 1000 = 30000 ms after
                // recording starts.
                handler.postDelayed(autoStop, maxTime * 1000)
                startCallback?.onRecordStartResult(true, "开始录音")
            } else {
                startCallback?.onRecordStartResult(false, "用户禁用了麦克风的权限")
            }
            // Runs for both outcomes, so a limit and start callback apply to one startRecord call
            // only.
            reset()
        }

    fun setCallback(callback: SoundCallback){
        this.callback = callback
    }

    fun startRecord(maxTime: Long, startCallback: StartCallback? = null){
        this.maxTime = maxTime
        this.startCallback = startCallback
        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    fun stopRecord() {
        handler.removeCallbacks(autoStop)
        // Stops only while actually recording, so calls from ON_STOP or autoStop when idle change
        // nothing.
        if (com.zlw.main.recorderlib.RecordManager.getInstance().state == RecordHelper.RecordState.RECORDING) {
            com.zlw.main.recorderlib.RecordManager.getInstance().stop()
        }
    }

    private fun isRecording(): Boolean {
        return com.zlw.main.recorderlib.RecordManager.getInstance().state == RecordHelper.RecordState.RECORDING
    }

    private fun reset() {
        maxTime = 60L
        startCallback = null
    }

    interface StartCallback {
        fun onRecordStartResult(success: Boolean, msg: String)
    }
}
